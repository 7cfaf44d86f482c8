package com.iflytek.ichang.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's local database: objects kept in SQLite by reflection. Each class has a table of its
 * simple name with a column for each instance field (same name); strings, numbers and booleans
 * are stored as such, other field values as JSON. The key is the first of the fields id, _id,
 * uploadId, uuid, resno, uid that the class has; numeric keys left at 0 or null are assigned by
 * SQLite on insert. Tables and new columns are created on first use of a class.
 * <p>The static fields are the one shared instance under the names callers use.
 */
public final class DatabaseUtils extends SQLiteOpenHelper {
    private static final String DB_NAME = "ichang.db";
    private static final int DB_VERSION = 1;
    private static final String[] KEY_NAMES = {"id", "_id", "uploadId", "uuid", "resno", "uid"};
    private static final int PAGE_SIZE = 20;
    private static final Gson GSON = new Gson();

    public static final DatabaseUtils instance = new DatabaseUtils(IchangApplication.getInstance());
    public static final DatabaseUtils INSTANCE = instance;
    public static final DatabaseUtils DatabaseUtils = instance;
    public static final DatabaseUtils db = instance;
    public static final DatabaseUtils helper = instance;
    public static final DatabaseUtils dao = instance;

    private final Set<Class<?>> ready = new HashSet<Class<?>>();
    private final Map<Class<?>, List<Field>> fieldCache = new HashMap<Class<?>, List<Field>>();

    private DatabaseUtils(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static DatabaseUtils getInstance(Context context) {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Tables are made per class on first use.
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Columns are added per class on first use.
    }

    @Override
    public synchronized void close() {
        super.close();
        ready.clear();
    }

    // ---- mapping ----

    private synchronized List<Field> fields(Class<?> cls) {
        List<Field> list = fieldCache.get(cls);
        if (list == null) {
            list = new ArrayList<Field>();
            Set<String> names = new HashSet<String>();
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || Modifier.isFinal(m) || f.isSynthetic()
                            || !names.add(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            fieldCache.put(cls, list);
        }
        return list;
    }

    private Field keyField(Class<?> cls) {
        List<Field> list = fields(cls);
        for (String name : KEY_NAMES) {
            for (Field f : list) {
                if (f.getName().equals(name)) {
                    return f;
                }
            }
        }
        return null;
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class;
    }

    private static boolean isReal(Class<?> t) {
        return t == float.class || t == Float.class || t == double.class || t == Double.class;
    }

    private static String sqlType(Class<?> t) {
        return isInteger(t) ? "INTEGER" : isReal(t) ? "REAL" : t == byte[].class ? "BLOB" : "TEXT";
    }

    /** Quoted, so names such as "from" or "Group" are allowed. */
    private static String quote(String name) {
        return '"' + name + '"';
    }

    /** A subclass that adds no fields (a list's item kind of a stored class) shares its superclass's table. */
    private String table(Class<?> cls) {
        while (cls.getSuperclass() != Object.class && fields(cls).size() == fields(cls.getSuperclass()).size()) {
            cls = cls.getSuperclass();
        }
        return quote(cls.getSimpleName());
    }

    /** Creates the class's table, or adds the columns it lacks. */
    private synchronized SQLiteDatabase open(Class<?> cls) {
        SQLiteDatabase database = getWritableDatabase();
        if (ready.contains(cls)) {
            return database;
        }
        Field key = keyField(cls);
        Set<String> existing = new HashSet<String>();
        Cursor c = database.rawQuery("PRAGMA table_info(" + table(cls) + ")", null);
        try {
            while (c.moveToNext()) {
                existing.add(c.getString(c.getColumnIndex("name")));
            }
        } finally {
            c.close();
        }
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table(cls)).append(" (");
            boolean first = true;
            for (Field f : fields(cls)) {
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
                if (f == key) {
                    sql.append(" PRIMARY KEY");
                }
            }
            database.execSQL(sql.append(')').toString());
        } else {
            for (Field f : fields(cls)) {
                if (!existing.contains(f.getName())) {
                    database.execSQL("ALTER TABLE " + table(cls) + " ADD COLUMN " + quote(f.getName()) + " "
                            + sqlType(f.getType()));
                }
            }
        }
        ready.add(cls);
        return database;
    }

    private static boolean isUnsetKey(Object value) {
        return value == null || (value instanceof Number && ((Number) value).longValue() == 0L);
    }

    private ContentValues values(Object o, boolean withUnsetKey) {
        ContentValues cv = new ContentValues();
        Field key = keyField(o.getClass());
        for (Field f : fields(o.getClass())) {
            Object v;
            try {
                v = f.get(o);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (f == key && !withUnsetKey && isUnsetKey(v) && isInteger(f.getType())) {
                continue;
            }
            String name = quote(f.getName());
            if (v == null) {
                cv.putNull(name);
            } else if (v instanceof Boolean) {
                cv.put(name, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Number && (isInteger(f.getType()) || isReal(f.getType()))) {
                if (isReal(f.getType())) {
                    cv.put(name, ((Number) v).doubleValue());
                } else {
                    cv.put(name, ((Number) v).longValue());
                }
            } else if (v instanceof String) {
                cv.put(name, (String) v);
            } else if (v instanceof byte[]) {
                cv.put(name, (byte[]) v);
            } else if (v instanceof Enum) {
                cv.put(name, ((Enum<?>) v).name());
            } else {
                cv.put(name, GSON.toJson(v));
            }
        }
        return cv;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> T read(Class<T> cls, Cursor c) {
        T o;
        try {
            java.lang.reflect.Constructor<T> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            o = ctor.newInstance();
        } catch (Exception e) {
            o = GSON.fromJson("{}", cls);
        }
        for (Field f : fields(cls)) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0 || c.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            Object v;
            if (t == int.class || t == Integer.class) {
                v = c.getInt(i);
            } else if (t == long.class || t == Long.class) {
                v = c.getLong(i);
            } else if (t == short.class || t == Short.class) {
                v = c.getShort(i);
            } else if (t == byte.class || t == Byte.class) {
                v = (byte) c.getInt(i);
            } else if (t == boolean.class || t == Boolean.class) {
                v = c.getInt(i) != 0;
            } else if (t == float.class || t == Float.class) {
                v = c.getFloat(i);
            } else if (t == double.class || t == Double.class) {
                v = c.getDouble(i);
            } else if (t == String.class) {
                v = c.getString(i);
            } else if (t == byte[].class) {
                v = c.getBlob(i);
            } else if (t.isEnum()) {
                v = Enum.valueOf((Class) t, c.getString(i));
            } else {
                v = GSON.fromJson(c.getString(i), f.getGenericType());
            }
            try {
                f.set(o, v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return o;
    }

    private String keyWhere(Object o) {
        Field key = keyField(o.getClass());
        return key == null ? null : quote(key.getName()) + " = ?";
    }

    private String[] keyArgs(Object o) {
        try {
            Object v = keyField(o.getClass()).get(o);
            return new String[] {v instanceof Boolean ? (((Boolean) v) ? "1" : "0") : String.valueOf(v)};
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- writing ----

    /** Inserts the object; a numeric key left unset gets the new row id. */
    public synchronized boolean insert(Object o) {
        if (o == null) {
            return false;
        }
        SQLiteDatabase database = open(o.getClass());
        long row = database.insert(table(o.getClass()), null, values(o, false));
        if (row < 0) {
            return false;
        }
        Field key = keyField(o.getClass());
        try {
            if (key != null && isInteger(key.getType()) && isUnsetKey(key.get(o))) {
                Class<?> t = key.getType();
                key.set(o, t == long.class || t == Long.class ? (Object) row : (Object) (int) row);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    public boolean save(Object o) {
        return insert(o);
    }

    /** Updates the object's row by its key. */
    public synchronized boolean update(Object o) {
        if (o == null || keyField(o.getClass()) == null) {
            return false;
        }
        return update(o, keyWhere(o), keyArgs(o));
    }

    /** Writes all the object's fields into the rows matching where. */
    public synchronized boolean update(Object o, String where, String[] args) {
        if (o == null) {
            return false;
        }
        SQLiteDatabase database = open(o.getClass());
        return database.update(table(o.getClass()), values(o, false), where, args) > 0;
    }

    public boolean updateWhere(Object o, String where, String[] args) {
        return update(o, where, args);
    }

    public synchronized boolean update(Class<?> cls, ContentValues values, String where, String[] args) {
        return open(cls).update(table(cls), values, where, args) > 0;
    }

    /** Updates the row with the object's key, or inserts it when there is none. */
    public synchronized boolean saveOrUpdate(Object o) {
        if (o == null) {
            return false;
        }
        Field key = keyField(o.getClass());
        try {
            if (key != null && !isUnsetKey(key.get(o)) && exists(o.getClass(), keyWhere(o), keyArgs(o))) {
                return update(o);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return insert(o);
    }

    public synchronized boolean delete(Object o) {
        if (o == null || keyField(o.getClass()) == null) {
            return false;
        }
        return delete(o.getClass(), keyWhere(o), keyArgs(o));
    }

    public synchronized boolean delete(Class<?> cls, String where, String[] args) {
        return open(cls).delete(table(cls), where, args) > 0;
    }

    public boolean deleteWhere(Class<?> cls, String where, String[] args) {
        return delete(cls, where, args);
    }

    public boolean deleteAll(Class<?> cls) {
        return delete(cls, null, null);
    }

    // ---- reading ----

    public synchronized <T> List<T> query(Class<T> cls, String where, String[] args, String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        Cursor c = open(cls).query(table(cls), null, where, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                list.add(read(cls, c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public <T> List<T> query(Class<T> cls, String where, String[] args) {
        return query(cls, where, args, null, null);
    }

    public <T> List<T> findAll(Class<T> cls, String where, String[] args) {
        return query(cls, where, args, null, null);
    }

    public <T> List<T> queryAll(Class<T> cls) {
        return query(cls, null, null, null, null);
    }

    /** Page 1 is the first PAGE_SIZE rows in the given order. */
    public <T> List<T> queryPage(Class<T> cls, String orderBy, int page) {
        int offset = Math.max(page - 1, 0) * PAGE_SIZE;
        return query(cls, null, null, orderBy, offset + "," + PAGE_SIZE);
    }

    public <T> T findFirst(Class<T> cls, String where, String[] args) {
        List<T> list = query(cls, where, args, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T queryFirst(Class<T> cls, String where, String[] args) {
        return findFirst(cls, where, args);
    }

    public <T> T findById(Class<T> cls, Object id) {
        Field key = keyField(cls);
        if (key == null || id == null) {
            return null;
        }
        return findFirst(cls, quote(key.getName()) + " = ?", new String[] {String.valueOf(id)});
    }

    public synchronized int count(Class<?> cls, String where, String[] args) {
        Cursor c = open(cls).query(table(cls), new String[] {"COUNT(*)"}, where, args, null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public boolean exists(Class<?> cls, String where, String[] args) {
        return count(cls, where, args) > 0;
    }
}
