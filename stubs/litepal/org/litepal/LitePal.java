// Stand-in for LitePal (org.litepal): keeps LitePalSupport models in an SQLite database
// (litepal.db) through SQLiteDatabase. Each model class gets a table named after it, with an
// "id" primary key and one column per own field (int/long/short/float/double/boolean/String/Date
// and their boxes); columns a newer model adds are added to an existing table. Values always go
// in as parameters. Call initialize(context) once, from the Application.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> READY = new HashSet<>();

    public static synchronized void initialize(Context context) {
        if (helper == null) {
            // The database name and version are fixed here and onCreate/onUpgrade do nothing;
            // unlike LitePal, which takes its database name, version and model list from
            // litepal.xml, no such file is read, and each model's table is built in db() on first
            // use.
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /** conditions[0] is the where clause with ? marks, the rest are its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * No conditions can be given here, so every row of the table goes; LitePal's deleteAll also
     * accepts a where clause and its values.
     */
    public static int deleteAll(Class<?> modelClass) {
        return db(modelClass).delete(table(modelClass), null, null);
    }

    public static int delete(Class<?> modelClass, long id) {
        return db(modelClass).delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    static <T> List<T> find(Class<T> modelClass, String[] conditions) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = where != null ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        List<T> result = new ArrayList<>();
        Cursor c = db(modelClass).query(table(modelClass), null, where, args, null, null, "id");
        try {
            while (c.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields(modelClass)) {
                    int i = c.getColumnIndex(f.getName().toLowerCase());
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(model, read(c, i, f.getType()));
                    }
                }
                setId(model, c.getLong(c.getColumnIndex("id")));
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot build " + modelClass.getName(), e);
        } finally {
            c.close();
        }
        return result;
    }

    public static boolean save(LitePalSupport model) {
        Class<?> type = model.getClass();
        ContentValues values = values(model, false);
        SQLiteDatabase db = db(type);
        if (model.getBaseObjId() > 0) {
            return db.update(table(type), values, "id = ?", new String[]{String.valueOf(model.getBaseObjId())}) > 0;
        }
        long id = db.insert(table(type), null, values);
        if (id == -1) {
            return false;
        }
        setId(model, id);
        return true;
    }

    public static int update(LitePalSupport model, long id) {
        ContentValues values = values(model, true);
        if (values.size() == 0) {
            return 0;
        }
        return db(model.getClass()).update(table(model.getClass()), values, "id = ?", new String[]{String.valueOf(id)});
    }

    private static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    /** Stored fields: non-static, non-transient fields of the model classes below LitePalSupport, except id. */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.getName().equalsIgnoreCase("id") || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "text";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "integer";
        }
        return null;
    }

    private static synchronized SQLiteDatabase db(Class<?> type) {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Each class is checked once per process: its table is made if absent and columns for new
        // fields are added, but columns are never dropped or retyped, whereas LitePal removes or
        // changes columns when the version is raised.
        if (READY.add(type)) {
            db.execSQL("create table if not exists " + table(type) + " (id integer primary key autoincrement)");
            Set<String> existing = new HashSet<>();
            Cursor c = db.rawQuery("pragma table_info(" + table(type) + ")", null);
            while (c.moveToNext()) {
                existing.add(c.getString(c.getColumnIndex("name")).toLowerCase());
            }
            c.close();
            for (Field f : fields(type)) {
                String column = f.getName().toLowerCase();
                if (existing.add(column)) {
                    db.execSQL("alter table " + table(type) + " add column " + column + " " + sqlType(f.getType()));
                }
            }
        }
        return db;
    }

    private static ContentValues values(Object model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                String column = f.getName().toLowerCase();
                if (skipDefaults && (v == null || v.equals(0) || v.equals(0L) || v.equals((short) 0)
                        || v.equals(0f) || v.equals(0d) || Boolean.FALSE.equals(v))) {
                    continue;
                }
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof Boolean) {
                    values.put(column, (Boolean) v ? 1 : 0);
                } else if (v instanceof Date) {
                    values.put(column, ((Date) v).getTime());
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(column, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(column, ((Number) v).longValue());
                } else {
                    values.put(column, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        return new Date(c.getLong(i));
    }

    /** Keeps the row id in baseObjId and in the model's own id field, if it has one. */
    private static void setId(Object model, long id) {
        try {
            Field base = LitePalSupport.class.getDeclaredField("baseObjId");
            base.setAccessible(true);
            base.set(model, id);
            for (Class<?> c = model.getClass(); c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equalsIgnoreCase("id") && !Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        if (f.getType() == int.class || f.getType() == Integer.class) {
                            f.set(model, (int) id);
                        } else if (f.getType() == long.class || f.getType() == Long.class) {
                            f.set(model, id);
                        }
                        return;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
