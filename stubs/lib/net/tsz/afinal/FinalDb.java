// Stand-in for afinal's FinalDb (net.tsz.afinal), written for this project, with only the members the project calls.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small object store over Android's SQLite. Each bean class has its own table, named after the
 * class (dots become underscores), made on first use with one column per field of the class and
 * its superclasses: String, the primitive types and their boxes, and Date (as milliseconds).
 * Static, transient and other fields are not stored. A field "id" (int or long) is the table's
 * auto-increment key: save fills it in. Values go to SQLite as parameters; a where clause is the
 * caller's SQL.
 */
public class FinalDb {
    private static final Map<String, FinalDb> DBS = new HashMap<String, FinalDb>();
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    /** The database dbName in the app's databases folder. */
    public static FinalDb create(Context context, String dbName) {
        return open(context.getDatabasePath(dbName));
    }

    /** The database file dbName in targetDirectory. */
    public static FinalDb create(Context context, String targetDirectory, String dbName) {
        return open(new File(targetDirectory, dbName));
    }

    private static synchronized FinalDb open(File file) {
        String key = file.getAbsolutePath();
        FinalDb fd = DBS.get(key);
        if (fd == null || !fd.db.isOpen()) {
            file.getParentFile().mkdirs();
            fd = new FinalDb(SQLiteDatabase.openOrCreateDatabase(file, null));
            DBS.put(key, fd);
        }
        return fd;
    }

    public void save(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        ContentValues values = values(entity, true);
        long rowId = db.insert(table(clazz), null, values);
        // Writes the new row id back into the entity's id field. In afinal itself, save leaves the
        // id alone, and only saveBindId writes it back.
        Field id = idField(clazz);
        if (id != null && rowId != -1 && !values.containsKey("id")) {
            try {
                if (id.getType() == long.class || id.getType() == Long.class) {
                    id.set(entity, rowId);
                } else {
                    id.set(entity, (int) rowId);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Writes every stored field of entity (the key aside) into the rows matching strWhere. */
    public void update(Object entity, String strWhere) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        db.update(table(clazz), values(entity, false), strWhere, null);
    }

    public void deleteAll(Class<?> clazz) {
        checkTable(clazz);
        db.delete(table(clazz), null, null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        checkTable(clazz);
        List<T> list = new ArrayList<T>();
        Cursor c = db.query(table(clazz), null, strWhere, null, null, null, null);
        try {
            List<Field> fields = fields(clazz);
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T bean = ctor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(bean, read(c, i, f.getType()));
                    }
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + clazz.getName(), e);
        } finally {
            c.close();
        }
        return list;
    }

    private synchronized void checkTable(Class<?> clazz) {
        if (tables.contains(clazz)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(clazz)).append(" (");
        boolean first = true;
        for (Field f : fields(clazz)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(f.getName()).append(' ');
            if (isId(f)) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                Class<?> t = f.getType();
                sql.append(t == String.class ? "TEXT"
                        : t == float.class || t == Float.class || t == double.class || t == Double.class ? "REAL"
                        : "INTEGER");
            }
        }
        db.execSQL(sql.append(')').toString());
        tables.add(clazz);
    }

    private static String table(Class<?> clazz) {
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    private static boolean isId(Field f) {
        Class<?> t = f.getType();
        return f.getName().equals("id")
                && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
    }

    private static Field idField(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (isId(f)) {
                return f;
            }
        }
        return null;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !stored(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static boolean stored(Class<?> t) {
        return t.isPrimitive() && t != char.class && t != void.class || t == String.class || t == Integer.class
                || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class || t == Float.class
                || t == Double.class || t == Date.class;
    }

    /** The stored fields of entity; the key only on insert and only when it is set (not 0). */
    private static ContentValues values(Object entity, boolean insert) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(entity.getClass())) {
                Object v = f.get(entity);
                String name = f.getName();
                if (isId(f) && (!insert || v == null || ((Number) v).longValue() == 0)) {
                    continue;
                }
                if (v == null) {
                    cv.putNull(name);
                } else if (v instanceof String) {
                    cv.put(name, (String) v);
                } else if (v instanceof Boolean) {
                    cv.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Date) {
                    cv.put(name, ((Date) v).getTime());
                } else if (v instanceof Float || v instanceof Double) {
                    cv.put(name, ((Number) v).doubleValue());
                } else {
                    cv.put(name, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) {
            return c.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == short.class || t == Short.class) {
            return c.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            return (byte) c.getInt(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        }
        return new Date(c.getLong(i));
    }
}
