// Replacement for the app's HTTP APIs (data, db, service) for tests and the start command: the store.
// Named collections of JSON records loaded from the data/ files, filtered with the APIs' query language
// (field=value, field_op, _sort, _count), with ids, meta versions and states issued on every change.
package com.solnetix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Store {
    private static final List<String> STATES = Arrays.asList("inserted", "updated", "deleted");

    private final Map<String, List<JsonObject>> collections = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    private long version;

    /**
     * Each .json file of the folder holds {"<collection>": {"type": "<meta type>", "records": [...]}};
     * files that name the same collection add to it. A record may stand for another as
     * {"$ref": "<collection>/<id>"}, which is replaced by a copy of that record.
     */
    public static Store load(Path folder) throws IOException {
        Store store = new Store();
        List<Path> files = new ArrayList<>();
        try (java.util.stream.Stream<Path> list = Files.list(folder)) {
            list.filter(file -> file.toString().endsWith(".json")).sorted().forEach(files::add);
        }
        for (Path file : files) {
            JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
            for (String name : root.keySet()) {
                JsonObject collection = root.getAsJsonObject(name);
                store.types.put(name, collection.get("type").getAsString());
                for (JsonElement record : collection.getAsJsonArray("records"))
                    store.insert(name, record.getAsJsonObject());
            }
        }
        for (List<JsonObject> records : store.collections.values())
            for (JsonObject record : records)
                store.resolve(record);
        return store;
    }

    private JsonElement resolve(JsonElement element) {
        if (element.isJsonObject() && element.getAsJsonObject().has("$ref")) {
            String[] ref = element.getAsJsonObject().get("$ref").getAsString().split("/");
            return resolve(find(ref[0], "id", ref[1]).deepCopy());
        }
        if (element.isJsonObject())
            for (String key : element.getAsJsonObject().keySet())
                element.getAsJsonObject().add(key, resolve(element.getAsJsonObject().get(key)));
        if (element.isJsonArray())
            for (int i = 0; i < element.getAsJsonArray().size(); i++)
                element.getAsJsonArray().set(i, resolve(element.getAsJsonArray().get(i)));
        return element;
    }

    public synchronized List<JsonObject> records(String collection) {
        return collections.computeIfAbsent(collection, name -> new ArrayList<>());
    }

    /** Gives the record an id (when it has none) and meta, and adds it to the collection. */
    public synchronized JsonObject insert(String collection, JsonObject record) {
        List<JsonObject> records = records(collection);
        if (!record.has("id")) {
            long max = 0;
            for (JsonObject r : records)
                max = Math.max(max, Long.parseLong(r.get("id").getAsString()));
            record.addProperty("id", String.valueOf(max + 1));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("type", types.getOrDefault(collection, collection));
        meta.addProperty("version", ++version);
        meta.addProperty("state", "inserted");
        meta.addProperty("insert_date_time", now());
        meta.addProperty("update_date_time", now());
        record.add("meta", meta);
        records.add(record);
        return record;
    }

    /** Call after changing a stored record: bumps its version and marks it updated. */
    public synchronized void update(JsonObject record) {
        touch(record, "updated");
    }

    public synchronized void delete(JsonObject record) {
        touch(record, "deleted");
    }

    private void touch(JsonObject record, String state) {
        JsonObject meta = record.getAsJsonObject("meta");
        meta.addProperty("version", ++version);
        meta.addProperty("state", state);
        meta.addProperty("update_date_time", now());
    }

    /** The first record not deleted whose field equals value, or null. */
    public synchronized JsonObject find(String collection, String field, String value) {
        for (JsonObject record : records(collection))
            if (value != null && value.equals(value(record, field)) && !"deleted".equals(value(record, "meta.state")))
                return record;
        return null;
    }

    /**
     * The stored records matching the query: every parameter not starting with "_" is a field
     * (dotted path) compared with its value by its "_op" parameter; then _sort and _count.
     */
    public synchronized List<JsonObject> select(String collection, Map<String, String> query) {
        Set<String> fields = new LinkedHashSet<>();
        for (String key : query.keySet())
            if (!key.startsWith("_"))
                fields.add(key.endsWith("_op") ? key.substring(0, key.length() - 3) : key);
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject record : records(collection)) {
            boolean match = true;
            for (String field : fields)
                match &= matches(field, value(record, field), query.get(field + "_op"), query.get(field));
            if (match)
                result.add(record);
        }
        if (query.containsKey("_sort"))
            result.sort(order(query.get("_sort")));
        if (query.containsKey("_count") && Integer.parseInt(query.get("_count")) < result.size())
            return new ArrayList<>(result.subList(0, Integer.parseInt(query.get("_count"))));
        return result;
    }

    private static boolean matches(String field, String actual, String op, String wanted) {
        if ("notnull".equals(op))
            return actual != null;
        if (wanted == null)
            return true;
        if (op == null)
            op = wanted.contains(",") ? "in" : "eq";
        if (actual == null)
            return op.equals("nin");
        List<String> list = Arrays.asList(wanted.split(","));
        switch (op) {
            case "in":
            case "nin":
                boolean in = false;
                for (String item : list)
                    in |= compare(field, actual, item) == 0;
                return in == op.equals("in");
            case "bw":
                return compare(field, actual, list.get(0)) >= 0 && compare(field, actual, list.get(1)) <= 0;
            case "gt":
                return compare(field, actual, wanted) > 0;
            case "lt":
                return compare(field, actual, wanted) < 0;
            case "lte":
                return compare(field, actual, wanted) <= 0;
            default:
                return compare(field, actual, wanted) == 0;
        }
    }

    private static Comparator<JsonObject> order(String sort) {
        Comparator<JsonObject> result = null;
        for (String key : sort.split(",")) {
            String field = key.startsWith("-") ? key.substring(1) : key;
            Comparator<JsonObject> one = (a, b) -> compare(field, value(a, field), value(b, field));
            if (key.startsWith("-"))
                one = one.reversed();
            result = result == null ? one : result.thenComparing(one);
        }
        return result;
    }

    /**
     * States compare by their order, a day (yyyyMMdd) with a date-time (yyyyMMddHHmmss) as days,
     * numbers as numbers, the rest as text; null first.
     */
    private static int compare(String field, String a, String b) {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        if (field.equals("meta.state"))
            return STATES.indexOf(a) - STATES.indexOf(b);
        if (field.contains("date") && (a + b).matches("\\d{22}") && Math.min(a.length(), b.length()) == 8)
            return a.substring(0, 8).compareTo(b.substring(0, 8));
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /** The text at a dotted path (numbers index arrays); "x_id" falls back to "x.id". */
    public static String value(JsonObject record, String path) {
        JsonElement element = field(record, path);
        if (element == null && path.endsWith("_id"))
            element = field(record, path.substring(0, path.length() - 3) + ".id");
        if (element == null || element.isJsonNull())
            return null;
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private static JsonElement field(JsonElement element, String path) {
        for (String part : path.split("\\.")) {
            if (element.isJsonObject())
                element = element.getAsJsonObject().get(part);
            else if (element.isJsonArray() && part.matches("\\d+") && Integer.parseInt(part) < element.getAsJsonArray().size())
                element = element.getAsJsonArray().get(Integer.parseInt(part));
            else
                return null;
            if (element == null)
                return null;
        }
        return element;
    }

    /** Sets the text at a dotted path, making the objects on the way. */
    public static void set(JsonObject record, String path, String value) {
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            if (!record.has(parts[i]) || !record.get(parts[i]).isJsonObject())
                record.add(parts[i], new JsonObject());
            record = record.getAsJsonObject(parts[i]);
        }
        record.addProperty(parts[parts.length - 1], value);
    }

    /** A copy to send: without the password hash. */
    public static JsonObject out(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("password_hash");
        return copy;
    }

    public static JsonArray out(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records)
            array.add(out(record));
        return array;
    }

    /** Now as the APIs write dates: Jalali "yyyyMMddHHmmss". */
    public static String now() {
        LocalDateTime time = LocalDateTime.now();
        // 1 Farvardin 1403 was 20 March 2024.
        long day = time.toLocalDate().toEpochDay() - LocalDate.of(2024, 3, 20).toEpochDay();
        int year = 1403;
        while (day < 0)
            day += yearLength(--year);
        while (day >= yearLength(year))
            day -= yearLength(year++);
        int month = 1;
        while (day >= monthLength(year, month))
            day -= monthLength(year, month++);
        return String.format(Locale.ROOT, "%04d%02d%02d%02d%02d%02d", year, month, day + 1, time.getHour(), time.getMinute(), time.getSecond());
    }

    private static int yearLength(int year) {
        return (year * 8 + 29) % 33 < 8 ? 366 : 365;
    }

    private static int monthLength(int year, int month) {
        return month <= 6 ? 31 : month <= 11 ? 30 : yearLength(year) - 336;
    }
}
