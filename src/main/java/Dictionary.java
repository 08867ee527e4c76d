/*
 * Looks up typed words in a dictionary stored as bundled resources: an index file plus numbered
 * volume files. The constructor runs loadIndex to parse the index into prefix/key pairs, one per
 * volume. search picks the first volume whose key is not below the pattern, reads volumes into one
 * shared 64 KB buffer, rebuilds front-coded words and decodes their translations. commandAction
 * lowercases the input, runs search, and shows an alert, a Translation or a WordList depending on
 * the result count.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Dictionary extends MIDlet implements CommandListener
{
  /**
   * One index line: prefix is the base word for front-coding the volume's first entry, key is what
   * the search pattern is compared against.
   */
  class IndexEntry
  {
    String prefix;
    String key;
  }


  TextBox textBox;
  static Command exitCommand = new Command(Strings.EXIT, Command.EXIT, 2);
  static Command backCommand = new Command(Strings.BACK, Command.BACK, 2);
  static Command translateCommand = new Command(Strings.TRANSLATE, Command.BACK, 1);

  static final int MAX_INPUT_LENGTH = 32;
  static final int BUFFER_SIZE = 65536;
  static final int MAX_RESULTS = 32;
  static final char SEPARATOR = ':';

  IndexEntry[] index;
  int indexCount;
  byte[] buffer = new byte[BUFFER_SIZE];
  int bufferLength;
  /**
   * Zero-based number of the volume whose bytes are in buffer; -1 means the buffer holds none, so
   * the next search must read one.
   */
  int bufferVolume;

  
  public Dictionary ()
  {
    textBox = new TextBox(Strings.PREFIX_TITLE, "", MAX_INPUT_LENGTH, TextField.ANY);
    textBox.addCommand(translateCommand);
    textBox.addCommand(exitCommand);

    loadIndex();
  }

  protected void destroyApp (boolean unconditional)
  {
    textBox = null;
  }

  protected void pauseApp ()
  {
  }

  protected void startApp ()
  {
    Display.getDisplay(this).setCurrent(textBox);
    textBox.setCommandListener(this);
  }

  private void loadIndex ()
  {
    int length;
    try
    {
      InputStream stream = getClass().getResourceAsStream("/dictionary.idx");
      // A single read fills the buffer; each index line has the form "prefix:key\n".
      length = stream.read(buffer);
      stream.close();
    }
    catch (IOException e)
    {
      throw new Error ("Failed to read index");
    }

    Vector vector = new Vector();
    for (int i = 0; i < length; i++)
    {
      IndexEntry entry = new IndexEntry();
      int start, end;
      for (start = end = i; buffer[end] != SEPARATOR; end++);
      entry.prefix = new String(buffer, start, end - start);
      start = end + 1;
      for (end = start; buffer[end] != '\n'; end++);
      entry.key = new String(buffer, start, end - start);
      vector.addElement(entry);
      i = end;
    }

    index = new IndexEntry[indexCount = vector.size()];
    // The buffer now holds index bytes, not a volume, so -1 makes search reload.
    bufferVolume = -1;
    for (int i = 0; i < indexCount; i++)
      index[i] = (IndexEntry) vector.elementAt(i);
  }

  public Vector search (String pattern)
  {
    if (indexCount == 0) loadIndex();

    Vector vector = new Vector();
    int count = indexCount;
    IndexEntry[] index = this.index;
    boolean found = false;

    try
    {
      int i;
      // Keys compare as Java strings; e.g. with keys "b", "m" and pattern "c", scanning starts at
      // i=1, read from "volume.2".
      for (i = 0; i < count; i++)
        if (index[i].key.compareTo(pattern) >= 0)
          break;

      for (; i < count; i++)
      {
        int length;

        if (bufferVolume != i)
        {
          InputStream stream = getClass().getResourceAsStream("volume." + (i + 1));
          length = stream.read(buffer);
          bufferVolume = i;
          bufferLength = length;
          stream.close();
        }
        else
          length = bufferLength;

        String prefix = index[i].prefix;
        int start = 0;
        while (start < length)
        {
          int end = start;

          while (buffer[end] != SEPARATOR) end++;
          String word;
          // A leading digit byte marks a front-coded word: its value says how many characters to
          // keep from the previous word, e.g. previous "apple" and bytes "3ly" give "apply".
          if (buffer[start] <= '9')
          {
            word = prefix.substring(0, buffer[start] - '0');
            word += new String(buffer, start + 1, end - start - 1);
          }
          else
            word = new String(buffer, start, end - start);

          start = ++end;
          while (buffer[end] != '\n') end++;

          int cmp = word.compareTo(pattern);

          // Words below the pattern are skipped. Once a word starts with the pattern, the first
          // later word that does not ends the search; until then, following words are still
          // collected as near results.
          if (cmp >= 0)
          {
            if (word.startsWith(pattern))
              found = true;
            else
            if (found) return vector;

            char[] ch = new char[end - start];
            for (int j = start; j < end; j++)
            {
              int b = buffer[j];
              // Bytes 0 to 127 pass through; others map by arithmetic, e.g. -32 gives ((-32 &
              // 0x7f) - 48) | 0x400 = 0x430.
              ch[j - start] = (char)(
                b >= 0 ? b :
                  b == -88 ? 1025 :
                    b == -72 ? 1105 :
                      (0x400 | (b & 0x7f) - 48) // cp1251 -> Unicode
                );
            }
            vector.addElement(new Word(word, new String(ch)));

            if (vector.size() == MAX_RESULTS) return vector;
          }

          // The decoded word becomes the base for the next front-coded entry.
          prefix = word;
          start = end + 1;
        }
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    return vector;
  }

  public void commandAction (Command command, Displayable displayable)
  {
    if (command == exitCommand)
    {
      destroyApp(true);
      notifyDestroyed();
    }
    else
    {
      String value = textBox.getString().toLowerCase();
      if (value.length() == 0) return;

      // The wait message is shown during the search; the title and input are restored below, after
      // the result screen is set.
      textBox.setTitle(Strings.WAIT_TITLE);
      textBox.setString(Strings.SEARCHING);
      Vector vector = search(value);

      switch (vector.size())
      {
      case 0:
        Alert alert = new Alert(value, Strings.NO_VARIANTS, null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        Display.getDisplay(this).setCurrent(alert, textBox);
        break;

      case 1:
        // A single result opens its translation directly only when it equals the input exactly;
        // otherwise it goes to the list.
        if (((Word) vector.firstElement()).word.equals(value))
        {
          new Translation(this, textBox, (Word) vector.firstElement());
          break;
        }
        // FALLTHRU

      default:
        new WordList(this, textBox, vector);
        break;
      }

      textBox.setTitle(Strings.PREFIX_TITLE);
      textBox.setString(value);
    }
  }
}
