package aljx.java.util.text;

import aljx.java.util.debug.Tracer;
import aljx.java.util.stream.StreamReader;
import aljx.java.util.stream.StringInputStream;
import aljx.java.util.text.filter.StringFilter;
import aljx.java.util.text.modify.StringModifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Обработка строк в тексте чего-то еще...
 */
public class TextHelper {

    /**
     * Переделывает текст.
     *
     * @param originaltext текст
     * @param maxLength    максимальное количество символов в строке
     */
    public static String ellipsize(String originaltext, int maxLength) {
        // The result can be up to maxLength + 3 characters long. Example: "abcdef", 3 gives
        // "abc...". Null is returned as is.
        return originaltext != null && originaltext.length() > maxLength ? originaltext.substring(0, maxLength) + "..." : originaltext;
    }

    /**
     * Удаляет из строки непечатные символы
     */
    public static String removeInvisibleChars(String text) {
        //суррогаты, управляющие, форматирующие, частные и неназначенные символы
        return text.replaceAll("[\\p{Cs}\\p{Cc}\\p{Cf}\\p{Co}\\p{Cn}]", "");
    }

    /**
     * Null tokens are appended as "null". An empty iterable gives "".
     */
    public static String join(CharSequence delimiter, Iterable tokens) {
        final StringBuilder sb = new StringBuilder();
        boolean firstTime = true;
        for (Iterator it = tokens.iterator(); it.hasNext(); ) {

            if (firstTime) {
                firstTime = false;
            } else {
                sb.append(delimiter);
            }
            sb.append(it.next());
        }
        return sb.toString();
    }

    /**
     * Strips repeated trailing occurrences. Example: "abcXX", "X" gives "abc".
     */
    private String removeFromEnd(String basicStr, String toRemoveStr) {
        StringBuilder sb = new StringBuilder(basicStr);
        int lastIndex = 0;

        while ((lastIndex = sb.lastIndexOf(toRemoveStr)) > -1 && (lastIndex + toRemoveStr.length()) == sb.length()) {
            sb.setLength(lastIndex);
        }

        return sb.toString();
    }

    public static boolean isEmpty(String str) {
        return (str == null || str.length() == 0);
    }

    public static boolean isNotEmpty(String str) {
        return (str != null && str.length() > 0);
    }

    /**
     * With no arguments, both this method and isAllNotEmpty return true.
     */
    public static boolean isAllEmpty(String... strings) {
        for (String str : strings) {
            if (!isEmpty(str))
                return false;
        }

        return true;
    }

    public static boolean isAllNotEmpty(String... strings) {
        for (String str : strings) {
            if (isEmpty(str))
                return false;
        }

        return true;
    }

    /**
     * Сравнивает две строки.
     * <p/>
     * For CharSequences stops at first difference and not lexicographically
     * like {@link String#equals(Object)}.
     * <p/>
     * It supports comparison of different types of CharSequences.
     */
    public static boolean equals(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) return true;
        if (cs1 == null || cs2 == null) return false;

        int sz = cs1.length();
        if (sz == cs2.length()) {
            // Strings take the String.equals path. Other CharSequence types are compared char by
            // char.
            if (cs1 instanceof String && cs2 instanceof String) {
                return cs1.equals(cs2);
            } else {
                for (int i = 0; i < sz; i++) {
                    if (cs1.charAt(i) != cs2.charAt(i)) return false;
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Находит в строке следующий за пробелом индекс.
     *
     * @return следующий за пробелом индекс либо -1, если не нашел
     */
    public static int getAfterSpaceIndex(String currLine, final int startIndex) {
        final int EMPTY_CHAR_CODE = ' ';

        final int searchIndex = currLine.indexOf(EMPTY_CHAR_CODE, startIndex);
        if (searchIndex >= 0) {
            int nextIndex = searchIndex;

            char ch;
            do {
                ch = 0;
                try {
                    nextIndex++;
                    // Reading past the end throws, and that is turned into -1.
                    ch = currLine.charAt(nextIndex);
                } catch (Exception e) {
                    return -1;
                }
            } while (ch == EMPTY_CHAR_CODE);

            return nextIndex;
        }

        return -1;
    }

    /**
     * Разбивает строку на несколько, оставляя в каждой строке не более maxCharsOnLine, при этом в каждой строке слова остаются целыми
     */
    public static ArrayList<String> wordWrap(String line, final int maxCharsOnLine) {
        if (isEmpty(line)) {
            throw new IllegalArgumentException("Empty line unsupported");
        }
        if (line.contains("\n")) {
            throw new IllegalArgumentException("Line with next line chars unsupported");
        }

        ArrayList<String> retList = new ArrayList<>();

        int prevIndex = 0;
        int lastIndex;
        while (true) {

            lastIndex = getAfterSpaceIndex(line, prevIndex);

            //прочитали все
            if (lastIndex == -1) {
                // The tail is added whatever its length.
                retList.add(line.substring(prevIndex));
                break;
            }

            int currLineLength = lastIndex - prevIndex;


            //помещается ли это слово на оставшемся месте
            if (currLineLength < maxCharsOnLine) { //влазит

                for (int nextIndex; (nextIndex = getAfterSpaceIndex(line, lastIndex)) != -1; ) {

                    int wordCurrLineLength = nextIndex - prevIndex;

                    //слово не влазит в строку
                    if (!(wordCurrLineLength < maxCharsOnLine)) {
                        break;
                    } else {
                        lastIndex = nextIndex;
                    }
                }

                // The last word has no space after it: it joins this line when the rest fits.
                if (getAfterSpaceIndex(line, lastIndex) == -1 && line.length() - prevIndex < maxCharsOnLine) {
                    retList.add(line.substring(prevIndex));
                    break;
                }

                retList.add(line.substring(prevIndex, lastIndex));

            } else { //слово не влазит, добавляем его отдельной строкой
                // A single word too long for a line becomes its own piece, unshortened.
                retList.add(line.substring(prevIndex, lastIndex));
            }

            prevIndex = lastIndex;
        }


        return retList;
    }




    /**
     * Разбивает строку на части, используя для этого stream reader.
     *
     * @param str строка для разбиения
     */
    public static List<String> splitLines(String str) {
        // Returns null if reading fails; the error is only logged.
        List<String> retList = null;
        try {
            retList = StreamReader.streamToStringList(new StringInputStream(str));
        } catch (IOException e) {
            Tracer.e(e);
        }
        return retList;
    }

    /**
     * Конкатенация строк из списка
     *
     * @param addEndLineSymbol добавлять в конце каждой строки \n если true
     */
    public static String concat(List<String> strings, boolean addEndLineSymbol) {
        StringBuilder sb = new StringBuilder();
        for (String str : strings) {
            sb.append(str);

            // The last string also gets "\n".
            if (addEndLineSymbol) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Возвращает размер в байтах
     *
     * @return string containing a human-readable version of the number of
     * bytes.
     */
    public static String humanReadableByteCount(long bytes) {
        return humanReadableByteCount(bytes, false);
    }

    /**
     * Возвращает размер в байтах
     *
     * @param useSIUnits - использовать ли SI-единицы (unit for Systeme International)
     * @return string containing a human-readable version of the number of bytes
     */
    public static String humanReadableByteCount(long bytes, boolean useSIUnits) {
        //units
        int unit = useSIUnits ? 1000 : 1024;

        if (bytes < unit)
            return bytes + " B";

        //exp 1 == Kilo (K), 2 == Mega (M), 3 == Giga (G) ...
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        //pre[exp-1] is string unit representation
        String pre = (useSIUnits ? "kMGTPE" : "KMGTPE").charAt(exp - 1)
                + "";
        // %.1f uses the default locale, so the decimal separator can be a comma.
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Фильтруется список
     *
     * @param list            - список на фильтрацию
     * @param filterToAddItem - фильтр
     */
    public static ArrayList<String> filterList(List<String> list, StringFilter filterToAddItem) {
        ArrayList<String> acceptedItems = new ArrayList<>();

        for (String item : list) {
            // A null filter keeps every item. The input list is not changed.
            if (filterToAddItem == null || filterToAddItem.accept(item)) {
                acceptedItems.add(item);
            }
        }

        return acceptedItems;
    }

    /**
     * Фильтруется список
     *
     * @param list            - список на фильтрацию
     * @param filterToAddItem - фильтр
     */
    public static List<String> filterListDirectly(List<String> list, StringFilter filterToAddItem) {
        // Mutates list in place, so its iterator must support remove. Unlike filterList, a null
        // filter is not allowed here.
        Iterator<String> iter = list.iterator();
        String item;

        while (iter.hasNext()) {
            item = iter.next();

            if (!filterToAddItem.accept(item)) {
                iter.remove();
            }
        }

        return list;
    }

    /**
     * Функция изменяет элементы списка согласно принятым правилам без проверки
     *
     * @param list              - список
     * @param itemModifyHandler - обработчик, которы выдает изменненый согласно правилам объект
     * @return список измененных элементов
     */
    public static ArrayList<String> modifyList(List<String> list, StringModifier itemModifyHandler) {
        ArrayList<String> modifiedItems = new ArrayList<>();

        for (String item : list) {
            if (itemModifyHandler == null) {
                modifiedItems.add(item);
            } else {
                modifiedItems.add(itemModifyHandler.modify(item));
            }
        }

        return modifiedItems;
    }

    /**
     * Функция изменяет элементы списка согласно принятым правилам без проверки
     *
     * @param list              - список
     * @param itemModifyHandler - обработчик, которы выдает изменненый согласно правилам объект
     * @return новый список измененных элементов
     */
    public static ArrayList<String> modifyListDirectly(List<String> list, StringModifier itemModifyHandler) {
        // The contents of list are replaced, but the returned list is a separate ArrayList.
        ArrayList<String> modifiedItems = modifyList(list, itemModifyHandler);
        list.clear();
        list.addAll(modifiedItems);

        return modifiedItems;
    }

    /**
     * Сравнение с блокировкой объектов "соответствующих" фильтру, то если иной объект не подходит по фильтру, то он всегда меньше, так что он всегда "опустится" вниз списка
     *
     * @param a      - первый объект
     * @param b      - второй объект
     * @param filter - фильтр
     * @return <0 если по фильтру а пройти не может, >0 если наоборот
     */
    public static int compareMoveBottom(String a, String b, StringFilter filter) {
        // Returns -1 if only a is rejected, 1 if only b is rejected, and 0 if both get the same
        // result. An exception from the filter is logged and also gives 0.
        int result = 0;

        try {
            boolean filteredA = filter.accept(a);
            boolean filteredB = filter.accept(b);

            if (!filteredA && filteredB) {
                result = -1;
            } else if (filteredA == filteredB) {
                result = 0;
            } else {
                result = 1;
            }

        } catch (Exception ex) {
            Tracer.e(ex);
        }

        return result;

    }

    /**
     * Сравнение с блокировкой объектов "соответствующих" фильтру, то если иной объект не подходит по фильтру, то он всегда больше и поэтому всегда "поднимется" вверх списка
     *
     * @param a      - первый объект
     * @param b      - второй объект
     * @param filter - фильтр
     * @return >0 если по фильтру а пройти не может, <0 если наоборот
     */
    public static int compareMoveTop(String a, String b, StringFilter filter) {
        // This is the mirror of compareMoveBottom: -1 if only b is rejected, 1 if only a is
        // rejected.
        int result = 0;

        try {
            boolean filteredA = filter.accept(a);
            boolean filteredB = filter.accept(b);

            if (!filteredA && filteredB) {
                result = 1;
            } else if (filteredA == filteredB) {
                result = 0;
            } else {
                result = -1;
            }
        } catch (Exception ex) {
            Tracer.e(ex);
        }

        return result;

    }

    /**
     * Сравнение с блокировкой объектов "соответствующих" фильтрам, то если иной объект не подходит по фильтру, то он всегда меньше, так что он всегда "опустится" вниз списка
     *
     * @param a       - первый объект
     * @param b       - второй объект
     * @param filters - массив фильтров
     * @return <0 если по фильтрам а пройти не может, >0 если наоборот
     */
    public static int compareMoveBottom(String a, String b, StringFilter... filters) {
        int result = 0;

        // The first filter that tells a and b apart decides. No filters gives 0.
        for (StringFilter filter : filters) {
            if ((result = compareMoveBottom(a, b, filter)) != 0) {
                break;
            }
        }

        return result;
    }

    /**
     * Сравнение с блокировкой объектов "соответствующих" фильтрам, то если иной объект не подходит по фильтру, то он всегда больше и поэтому всегда "поднимется" вверх списка
     *
     * @param a       - первый объект
     * @param b       - второй объект
     * @param filters - массив фильтров
     * @return >0 если по фильтрам а пройти не может, <0 если наоборот
     */
    public static int compareMoveTop(String a, String b, StringFilter... filters) {
        int result = 0;

        for (StringFilter filter : filters) {
            if ((result = compareMoveTop(a, b, filter)) != 0) {
                break;
            }
        }

        return result;
    }

    /**
     * Проверяет, одинаковы ли списки строк
     */
    public static boolean equals(List<String> left, List<String> right) {
        // Order matters, and null elements match only null. A null list throws
        // NullPointerException.
        if (left.size() != right.size())
            return false;

        for (int i = 0; i < left.size(); i++) {
            if (!TextHelper.equals(left.get(i), right.get(i)))
                return false;
        }

        return true;
    }

    /**
     * Превращает null-строку в пустую
     *
     * @return исходную строку или пустую строку
     */
    public static String makeNotNull(String value) {
        return value == null ? "" : value;
    }

}
