/**
 * Holds the Russian interface texts for commands, titles and messages on the dictionary screens.
 */
public class Strings
{
  // Команды
  static final String EXIT = "Выход";
  static final String BACK = "Назад";
  static final String TRANSLATE = "Перевод";

  static final String PREFIX_TITLE = "Префикс слова";
  static final String WAIT_TITLE = "Минуточку";
  static final String SEARCHING = "Идёт поиск...";
  static final String NO_VARIANTS = "Нет вариантов";
  static final String CHOOSE_WORD = "Выбор слова";
}
