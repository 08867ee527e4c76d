/**
 * Pairs a found word with its decoded translation text.
 */
class Word
{
  String word;
  String translation;

  Word (String word, String translation)
  {
    this.word = word;
    this.translation = translation;
  }
}
