/*
 * Lets the user pick one of several search results. The constructor lists the text of each Word
 * and makes itself current; Back returns to the prior screen, and selecting an item opens a
 * Translation whose Back returns to this list.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class WordList extends List implements CommandListener
{
  Dictionary dictionary;
  Displayable previous;
  Vector words;
  
  WordList (Dictionary dictionary, Displayable previous, Vector words)
  {
    super(Strings.CHOOSE_WORD, List.IMPLICIT);
    this.dictionary = dictionary;
    this.previous = previous;
    this.words = words;

    int size = words.size();
    for (int i = 0; i < size; i++)
      append(((Word) words.elementAt(i)).word, null);

    setCommandListener(this);
    addCommand(Dictionary.backCommand);

    Display.getDisplay(dictionary).setCurrent(this);
  }

  public void commandAction (Command command, Displayable displayable)
  {
    if (command == Dictionary.backCommand)
    {
      words = null;
      Display.getDisplay(dictionary).setCurrent(previous);
    }
    else
    {
      // In an IMPLICIT list, choosing an item delivers List.SELECT_COMMAND here; -1 means nothing
      // is selected, as in an empty list.
      int selection = getSelectedIndex();
      if (selection >= 0)
        new Translation(dictionary, this, (Word) words.elementAt(selection));
    }
  }
}
