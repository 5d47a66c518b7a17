package alisa.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringHelper {

    static public String replaceAll(String source,
                                    String toReplace, String replacement) {
        // A null source is returned as null.
        if (source == null) {
            return source;
        }
        // Replacements go from the last match backwards, so the positions found in source stay
        // valid in ret even when the replacement has a different length.
        int idx = source.lastIndexOf(toReplace);
        if (idx != -1) {
            StringBuilder ret = new StringBuilder(source);
            ret.replace(idx, idx + toReplace.length(), replacement);
            while ((idx = source.lastIndexOf(toReplace, idx - 1)) != -1) {
                ret.replace(idx, idx + toReplace.length(), replacement);
            }
            source = ret.toString();
        }
        return source;
    }

    /**
     * Only 0..9 get a leading zero; negatives and larger values are left unpadded, e.g. -5 gives
     * "-5" and 123 gives "123".
     */
    public static String getStringFromNumber(int number) {
        //Заполняем number спереди нулями, чтобы в строке всегда было 2 цифры
        //Например, если была цифра 2, то она становится 02, а 13 остается 13
        if (number < 10) {
            if (number >= 0) {
                return "0" + number;
            }
        }
        return number + "";
    }
    public static String getStringFromNumber(long number) {
        //Заполняем number спереди нулями, чтобы в строке всегда было 2 цифры
        //Например, если была цифра 2, то она становится 02, а 13 остается 13
        if (number < 10) {
            if (number >= 0) {
                return "0" + number;
            }
        }
        return number + "";
    }

    /**
     * Метод предназначен для автоматического преобразования DDL таблицы обычной БД (для JPA) в код на основные поля документа для JSF
     * <p/>
     * ищем описания столбцов вида "имя" IS 'заголовок'
     */

    public static String fromDdlToJsf(String ddl) {
        String res = "";
        String res1 = "";
        String res2 = "";
        String shab_zag = "<ice:column>\r\n" +
                "<ice:outputLabel   value=\"!zag!\"/>\r\n" +
                "</ice:column>\r\n";

        String shab_col = "<ice:column>\r\n" +
                "<ice:outputText   value=\"#{!col!}\"/>\r\n" +
                "</ice:column>\r\n";

        try {
            // DOTALL lets a quoted name or title span line breaks; the reluctant groups stop each
            // match at the first closing quote.
            Pattern regex = Pattern.compile("\"(.+?)\" IS '(.+?)'", Pattern.UNICODE_CASE | Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
            Matcher regexMatcher = regex.matcher(ddl);
            int i = 0;
            while (regexMatcher.find()) {
                res1 += replaceAll(shab_zag, "!zag!", regexMatcher.group(2));

                // The index i follows match order, so the n-th label lines up with dataList.pok
                // element n.
                res2 += replaceAll(shab_col, "!col!", "dataList.pok.get(" + i + ")");
                i++;
            }
        } catch (PatternSyntaxException ex) {
            // Синтаксические ошибки в регулярном выражении
        }

        // Label columns come first, then four CRLFs, then value columns; with no matches only the
        // separators are returned.
        res = res1 + "\r\n\r\n\r\n\r\n" + res2;
        return res;
    }

    /**
     * Переводит DDL в код модели: для каждого столбца известного типа добавляет строку вида "private int ID;"
     */

    public static String fromDdlToModel(String ddl) {
        String res = "";
        //Таблица соотвествия данных
        String[] arr_ddl_type = {"INTEGER", "SMALLINT", "TIMESTAMP", "CHARACTER", "DATE", "DECIMAL"};
        // Parallel to arr_ddl_type: the type at each index maps to the model type at the same
        // index.
        String[] arr_model_type = {"int", "int", "String", "String", "String", "float"};
        try {
            Pattern regex = Pattern.compile("\"(.+?)\"\\s+?(\\w+?)(?:\\s|\\(|,)", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            Matcher regexMatcher = regex.matcher(ddl);
            while (regexMatcher.find()) {
                for (int i = 0; i < arr_ddl_type.length; i++) {
                    if (arr_ddl_type[i].equalsIgnoreCase(regexMatcher.group(2))) {
                        res += "private " + arr_model_type[i] + " " + regexMatcher.group(1) + ";\r\n";
                    }
                }
            }
        } catch (PatternSyntaxException ex) {
            // Синтаксические ошибки в регулярном выражении
        }

        return res;
    }

    //Разбивает строку на части по запятым
    public static ArrayList<String> parseStr(String in) {
        String to;
        ArrayList<String> res = new ArrayList<>();
        res.clear();
        // StringTokenizer skips empty pieces and does not trim, so "a,,b " gives "a" and "b ".
        StringTokenizer stringtokenizer = new StringTokenizer(in, ",");
        while (stringtokenizer.hasMoreTokens()) {
            to = stringtokenizer.nextToken();
            res.add(to);
        }
        return res;
    }

    //Создает InputStream из строки в заданной кодировке
    public static InputStream fromString(String str, String encoding) throws UnsupportedEncodingException {
        // An unknown encoding name throws UnsupportedEncodingException.
        byte[] bytes = str.getBytes(encoding);
        return new ByteArrayInputStream(bytes);
    }
}
