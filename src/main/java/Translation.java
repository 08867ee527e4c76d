/*
 * Shows one word's translation in a form titled with the word, then returns to the screen it was
 * opened from. The constructor makes itself current at once, and any command, of which only Back
 * is added, restores previous.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class Translation extends Form implements CommandListener
{
  Dictionary dictionary;
  Displayable previous;

  Translation (Dictionary dictionary, Displayable previous, Word word)
  {
    super(word.word);
    
    this.dictionary = dictionary;
    this.previous = previous;

    append(new StringItem(null, word.translation));

    setCommandListener(this);
    addCommand(Dictionary.backCommand);

    Display.getDisplay(dictionary).setCurrent(this);
  }

  public void commandAction (Command command, Displayable displayable)
  {
    Display.getDisplay(dictionary).setCurrent(previous);
  }
}
