/*
 * Runs the Dictionary MIDlet headless in MicroEmulator before each test and checks, through the
 * emulator's display access, which screen each user action leads to. Each test follows the same
 * path: current() waits for pending screen changes to be handled, translate() fills the shown text
 * box and fires the translate command, and the result is read as a TextBox, List, Alert or
 * Translation. Commands are sent with commandAction rather than key presses, so each step is
 * followed by current() before the next screen is read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the MIDlet in MicroEmulator the way the emulator does and drives it through the display.
 */
public class DictionaryTest
{
  /**
   * Set in start() for the MIDlet launched there; every helper reads screens and sends commands
   * through it.
   */
  DisplayAccess display;

  @Before
  public void start () throws InterruptedException
  {
    // Keeps record stores in memory and loads classes from the test classpath; the last argument
    // names the MIDlet class to start.
    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Dictionary"});
    // Relies on Headless.main having returned with the Dictionary MIDlet already current.
    display = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
  }

  /** Waits until the emulator has handled the screens set so far and returns the one shown. */
  Displayable current () throws InterruptedException
  {
    // callSerially queues the countdown behind the display events already pending, so once it
    // fires, earlier setCurrent calls have taken effect; reading getCurrent at once could return
    // the previous screen.
    CountDownLatch handled = new CountDownLatch(1);
    display.getDisplay().callSerially(handled::countDown);
    handled.await();
    return display.getCurrent();
  }

  /** The labels of the commands that the shown screen offers. */
  Vector labels () throws InterruptedException
  {
    // Called only for its wait, so the commands read belong to the settled screen.
    current();
    Vector labels = new Vector();
    for (Object command : display.getCurrentUI().getCommandsUI())
      labels.addElement(((CommandUI) command).getCommand().getLabel());
    return labels;
  }

  /** Types the input into the text box and presses Перевод, returning the screen that follows. */
  Displayable translate (String input) throws InterruptedException
  {
    TextBox textBox = (TextBox) current();
    textBox.setString(input);
    // Delivers the command as if pressed on the box, leaving the screen change to the MIDlet's
    // listener.
    display.commandAction(Dictionary.translateCommand, textBox);
    return current();
  }

  /**
   * Copies the entries in display order into a Vector, which as a java.util.List compares equal to
   * Arrays.asList results.
   */
  Vector items (List list)
  {
    Vector items = new Vector();
    for (int i = 0; i < list.size(); i++)
      items.addElement(list.getString(i));
    return items;
  }

  /**
   * Passes only for a Translation titled with the word whose first item is a StringItem holding
   * exactly the translation.
   */
  void assertTranslation (Displayable displayable, String word, String translation)
  {
    assertTrue(displayable instanceof Translation);
    assertEquals(word, displayable.getTitle());
    assertEquals(translation, ((StringItem) ((Translation) displayable).get(0)).getText());
  }

  @Test
  public void startShowsPrefixBox () throws InterruptedException
  {
    Displayable shown = current();
    assertTrue(shown instanceof TextBox);
    assertEquals("Префикс слова", shown.getTitle());
    assertTrue(labels().contains("Перевод"));
  }

  @Test
  public void prefixListsItsWordsOverVolumeBoundary () throws InterruptedException
  {
    List list = (List) translate("br");
    assertEquals("Выбор слова", list.getTitle());
    // bread ends volume 1; breakfast opens volume 2 against the index prefix; cat ends the run.
    assertEquals(Arrays.asList("bread", "breakfast", "bridge", "brother"), items(list));
  }

  @Test
  public void exactWordInCapitalsOpensTranslation () throws InterruptedException
  {
    assertTranslation(translate("GREEN"), "green", "зелёный");
  }

  @Test
  public void unknownPrefixListsFollowingWordsUpToLimit () throws InterruptedException
  {
    // No word starts with ax, so the list holds the words after it, cut at MAX_RESULTS: from baby
    // through fish.
    Vector words = items((List) translate("ax"));
    assertEquals(Dictionary.MAX_RESULTS, words.size());
    assertEquals("baby", words.firstElement());
    assertEquals("fish", words.lastElement());
  }

  @Test
  public void prefixAfterLastWordAlertsAndKeepsInput () throws InterruptedException
  {
    TextBox textBox = (TextBox) current();
    Alert alert = (Alert) translate("zoo");
    assertEquals("zoo", alert.getTitle());
    assertEquals("Нет вариантов", alert.getString());

    // Dismissing must return to the very same text box, with the typed prefix untouched.
    display.commandAction(Alert.DISMISS_COMMAND, alert);
    assertSame(textBox, current());
    assertEquals("zoo", textBox.getString());
  }

  @Test
  public void emptyInputDoesNothing () throws InterruptedException
  {
    TextBox textBox = (TextBox) current();
    // Getting the same text box back shows that empty input changed no screen.
    assertSame(textBox, translate(""));
    assertEquals("Префикс слова", textBox.getTitle());
    assertEquals("", textBox.getString());
  }

  @Test
  public void chosenWordOpensTranslationAndBackReturns () throws InterruptedException
  {
    TextBox textBox = (TextBox) current();
    List list = (List) translate("br");
    // Index 1 of the br list is breakfast, the second entry.
    list.setSelectedIndex(1, true);
    display.commandAction(List.SELECT_COMMAND, list);
    Displayable translation = current();
    assertTranslation(translation, "breakfast", "завтрак");

    // Back steps out one screen at a time: translation to list, then list to the original text box
    // with its prefix still in it.
    display.commandAction(Dictionary.backCommand, translation);
    assertSame(list, current());
    display.commandAction(Dictionary.backCommand, list);
    assertSame(textBox, current());
    assertEquals("br", textBox.getString());
  }

  @Test
  public void singleNearestVariantIsListedNotOpened () throws InterruptedException
  {
    // Only house follows horz: one result, but not the word typed.
    List list = (List) translate("horz");
    assertEquals(Arrays.asList("house"), items(list));

    // The next search reads volume 1 again after volume 3 was held.
    display.commandAction(Dictionary.backCommand, list);
    assertTranslation(translate("army"), "army", "армия");
  }

  @Test
  public void exitEndsMIDlet () throws InterruptedException
  {
    Displayable textBox = current();
    assertTrue(labels().contains("Выход"));
    display.commandAction(Dictionary.exitCommand, textBox);
    // After exit the emulator no longer reports a Dictionary as the current MIDlet.
    assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Dictionary);
  }
}
