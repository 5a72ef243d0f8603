package forumserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The forum server stand-in's records: named tables of rows (maps), kept in memory and written to
 * target/forum-server/store.json after each change. A first start begins from seed.json.
 */
public final class Store {

    private final File file;
    private Map<String, Object> data;
    private String saved = "";

    private Store(File file) {
        this.file = file;
    }

    @SuppressWarnings("unchecked")
    static Store open(File dir, File seed) throws Exception {
        dir.mkdirs();
        Store store = new Store(new File(dir, "store.json"));
        File from = store.file.exists() ? store.file : seed;
        store.data = from.exists() ? (Map<String, Object>) Json.read(new String(Files.readAllBytes(from.toPath()), StandardCharsets.UTF_8)) : new LinkedHashMap<>();
        store.save();
        return store;
    }

    /** Writes the store when it has changed since it was last written. */
    synchronized void save() throws Exception {
        String now = Json.write(data);
        if (!now.equals(saved)) {
            File tmp = new File(file.getPath() + ".tmp");
            Files.write(tmp.toPath(), now.getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            saved = now;
        }
    }

    /** The rows of a table, made empty when it is new; changes to the list are kept. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row, giving it the next id of its table when it has none. */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        if (!row.containsKey("id")) {
            long max = 0;
            for (Map<String, Object> r : table(table)) {
                max = Math.max(max, lng(r.get("id")));
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> seq = (Map<String, Object>) data.computeIfAbsent("_seq", k -> new LinkedHashMap<>());
            long next = Math.max(max, lng(seq.get(table))) + 1;
            seq.put(table, next);
            row.put("id", next);
        }
        table(table).add(row);
        return row;
    }

    /** The first row whose field equals the value (compared as text), or null. */
    public Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(field), value)) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose field equals the value, in table order. */
    public List<Map<String, Object>> where(String table, String field, Object value) {
        return filter(table, row -> same(row.get(field), value));
    }

    public List<Map<String, Object>> filter(String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Removes the rows that pass the test; returns how many went. */
    public int delete(String table, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = table(table);
        int before = rows.size();
        rows.removeIf(test);
        return before - rows.size();
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    public static long lng(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : (long) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
