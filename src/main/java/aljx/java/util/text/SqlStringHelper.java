/*
 * Builds SQL statement text by formatting table names, column definitions and placeholder lists
 * into fixed templates, inserting the given strings verbatim.
 */
package aljx.java.util.text;

public class SqlStringHelper {

    private static final String COMMON_CREATE_QUERY_FORMAT = "CREATE TABLE %1$s (%2$s)";
    private static final String CREATE_IF_NOT_EXISTS_QUERY_FORMAT = "CREATE TABLE IF NOT EXISTS %1$s (%2$s)";

    public static String createTableQuery(boolean createIfNotExists, String tableName, String... args) {
        String query = null;

        // Arguments are name/type pairs; a null table name, a null array, an odd count or fewer
        // than two arguments give null. For ("t", "id", "INTEGER", "name", "TEXT") the loop
        // appends "id INTEGER, " and stops at i = 2, and the last pair is then added without a
        // comma: "CREATE TABLE t (id INTEGER, name TEXT)".
        if (tableName != null && args != null && args.length >= 2 && (args.length % 2 == 0)) {
            StringBuilder fields = new StringBuilder();
            int i;
            for (i = 0; i < args.length - 2; ++i) {
                fields.append(args[i]).append(" ");
                fields.append(args[++i]).append(", ");
            }

            query = String.format(createIfNotExists ? CREATE_IF_NOT_EXISTS_QUERY_FORMAT : COMMON_CREATE_QUERY_FORMAT, tableName, fields.append(args[i]).append(" ").append(args[i + 1]).toString());
        }

        return query;
    }

    public static String createTableQuery(String tableName, String... args) {
        return createTableQuery(false, tableName, args);
    }

    public static String createReferencesField(String primaryKey, String table, String field) {
        return String.format("%1$s REFERENCES %2$s(%3$s)", primaryKey, table, field);
    }

    public static String dropTableQuery(String tableName) {
        return String.format("DROP TABLE IF EXISTS %1$s", tableName);
    }

    /**
     * Создание записи IN(?, ?, ?, ...) в запросе SQL
     *
     * @return Запись IN(?, ?, ?, ...)
     */
    public static String createInStatement(int argCount) {
        return SqlStringHelper.createInStatement("", argCount);
    }

    /**
     * Создание записи IN(?, ?, ?, ...) в запросе SQL
     *
     * @param argCount Количество параметров в выражении
     * @return Запись IN(?, ?, ?, ...)
     */
    public static String createInStatement(String prefix, int argCount) {
        // The prefix is always followed by a space, so an empty prefix gives a leading space. An
        // argCount of 3 yields " IN(?, ?, ?)", and any count below 2 still yields one placeholder.
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(" ");
        builder.append("IN(?");
        for (int i = 1; i < argCount; i++)
            builder.append(", ?");
        return builder.append(")").toString();
    }
}
