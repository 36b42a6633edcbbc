/*
 * Builds a parameterised IN query, so a caller can fetch every row whose column equals any value
 * in a list.
 */
package clean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbQueryHelper {
    /**
     * Rows of table whose column is one of values: "column in (?,?,...)" with the values as
     * parameters.
     */
    public static Cursor queryIn(SQLiteDatabase db, String table, String column, String[] values) {
        StringBuilder where = new StringBuilder(column).append(" in (");
        // One placeholder per value, separated by commas: three values give "column in (?,?,?)",
        // and an empty array gives "column in ()".
        for (int i = 0; i < values.length; i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        return db.query(table, null, where.append(")").toString(), values, null, null, null);
    }
}
