/*
 * Holds a SQL string with optional positional arguments and binds them to a SupportSQLiteProgram
 * when bindTo is called. The binding method is chosen by each argument's Java type.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class SimpleSQLiteQuery implements SupportSQLiteQuery {

    private final Object[] args;
    private final String sql;

    public SimpleSQLiteQuery(String sql, Object[] args) {
        this.sql = sql;
        this.args = args;
    }

    public SimpleSQLiteQuery(String sql) {
        this(sql, null);
    }

    /**
     * Float is widened to double. Integer, Short and Byte are widened to long, and Boolean becomes
     * 1 or 0. Any other type, such as a Character, throws IllegalArgumentException naming the
     * value and its index.
     */
    private static void bindArg(SupportSQLiteProgram program, int i, Object arg) {
        if (arg == null) {
            program.bindNull(i);
        } else if (arg instanceof byte[]) {
            program.bindBlob(i, (byte[]) arg);
        } else if (arg instanceof Float) {
            program.bindDouble(i, ((Float) arg).floatValue());
        } else if (arg instanceof Double) {
            program.bindDouble(i, ((Double) arg).doubleValue());
        } else if (arg instanceof Long) {
            program.bindLong(i, ((Long) arg).longValue());
        } else if (arg instanceof Integer) {
            program.bindLong(i, ((Integer) arg).intValue());
        } else if (arg instanceof Short) {
            program.bindLong(i, ((Short) arg).shortValue());
        } else if (arg instanceof Byte) {
            program.bindLong(i, ((Byte) arg).byteValue());
        } else if (arg instanceof String) {
            program.bindString(i, (String) arg);
        } else if (arg instanceof Boolean) {
            program.bindLong(i, ((Boolean) arg).booleanValue() ? 1L : 0L);
        } else {
            throw new IllegalArgumentException("Cannot bind " + arg + " at index " + i + " Supported types: null, byte[], float, double, long, int, short, byte, string");
        }
    }

    /**
     * Binding positions are 1-based. For example, {"a", 5} binds "a" at 1 and 5L at 2. A null
     * array binds nothing, and a null element binds SQL NULL.
     */
    public static void bindArgs(SupportSQLiteProgram program, Object[] args) {
        if (args == null) {
            return;
        }
        int length = args.length;
        int i = 0;
        int index = 0;
        while (i < length) {
            Object arg = args[i];
            index++;
            bindArg(program, index, arg);
            i++;
        }
    }

    @Override
    public String getSql() {
        return this.sql;
    }

    @Override
    public int getArgCount() {
        // A null array counts as zero arguments, consistent with bindArgs binding nothing.
        return this.args == null ? 0 : this.args.length;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        bindArgs(program, this.args);
    }
}
