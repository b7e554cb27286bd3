// Stand-in for the Firebase Realtime Database server (com.google.firebase:firebase-database is not served):
// the one in-memory JSON tree of this process, read and written by DatabaseReference and by the backend
// replacement, with the listener registrations that follow it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

/** Stand-in for the Firebase Realtime Database server: the one in-memory JSON tree of this process. */
public final class FirebaseTree {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    /** Keys that are 32-bit integers come first, in numeric order; the other keys follow as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private static final Object LOCK = new Object();
    private static final List<Registration> registrations = new ArrayList<>();
    /** Registrations whose first data is still to come. */
    private static final List<Registration> pending = new ArrayList<>();
    private static final Random random = new Random();
    private static Object root;
    private static volatile int generation;
    private static long lastPushTime;
    private static final int[] lastPushRandom = new int[12];

    private FirebaseTree() {
    }

    /** Deep copy of the value at path: Map (keys sorted), String, Long, Double, Boolean, or null. */
    public static Object get(String path) {
        synchronized (LOCK) {
            return copy(valueAt(root, split(path)));
        }
    }

    /** Writes value at path (null removes) and tells the listeners it concerns, on the main thread. */
    public static void set(String path, Object value) {
        List<String> segments = split(path);
        Object normalized = normalize(value);
        synchronized (LOCK) {
            root = setAt(root, segments, 0, normalized);
            for (Registration registration : deeperFirst(registrations)) {
                if (registration.delivered && related(registration.query.path, segments)) {
                    registration.update();
                }
            }
        }
    }

    /** A unique key: 8 characters of time in ms, then 12 that count up within one ms, so keys sort in time order. */
    public static String pushKey() {
        synchronized (LOCK) {
            long now = Math.max(System.currentTimeMillis(), lastPushTime);
            if (now == lastPushTime) {
                int i = 11;
                while (i >= 0 && lastPushRandom[i] == 63) {
                    lastPushRandom[i] = 0;
                    i--;
                }
                if (i < 0) {
                    now++;
                    for (int j = 0; j < 12; j++) {
                        lastPushRandom[j] = random.nextInt(64);
                    }
                } else {
                    lastPushRandom[i]++;
                }
            } else {
                for (int j = 0; j < 12; j++) {
                    lastPushRandom[j] = random.nextInt(64);
                }
            }
            lastPushTime = now;
            char[] key = new char[20];
            long time = now;
            for (int i = 7; i >= 0; i--) {
                key[i] = PUSH_CHARS.charAt((int) (time % 64));
                time = time / 64;
            }
            for (int i = 0; i < 12; i++) {
                key[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
            }
            return new String(key);
        }
    }

    /** Clears all data and all listeners; events already posted are dropped. */
    public static void reset() {
        synchronized (LOCK) {
            root = null;
            registrations.clear();
            pending.clear();
            generation++;
        }
    }

    static void addListener(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
        synchronized (LOCK) {
            Registration registration = new Registration(query, valueListener, childListener);
            if (!once) {
                registrations.add(registration);
            }
            if (pending.isEmpty()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        deliverPending();
                    }
                });
            }
            pending.add(registration);
        }
    }

    static void removeListener(Query query, Object listener) {
        synchronized (LOCK) {
            for (List<Registration> list : Arrays.asList(registrations, pending)) {
                for (Iterator<Registration> it = list.iterator(); it.hasNext(); ) {
                    Registration registration = it.next();
                    if (registration.query.path.equals(query.path)
                            && (registration.valueListener == listener || registration.childListener == listener)) {
                        registration.stopped = true;
                        it.remove();
                    }
                }
            }
        }
    }

    /** First data for the listeners added meanwhile, deeper paths first, as the real database raises one update. */
    private static void deliverPending() {
        synchronized (LOCK) {
            for (Registration registration : deeperFirst(pending)) {
                registration.delivered = true;
                registration.deliver(null, view(registration.query));
            }
            pending.clear();
        }
    }

    private static List<Registration> deeperFirst(List<Registration> list) {
        List<Registration> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<Registration>() {
            @Override
            public int compare(Registration a, Registration b) {
                return b.query.path.size() - a.query.path.size();
            }
        });
        return sorted;
    }

    /** Runs task on the main thread, unless reset() comes first. */
    static void post(final Runnable task) {
        final int postedIn = generation;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (postedIn == generation) {
                    task.run();
                }
            }
        });
    }

    /**
     * Segments are taken as given, with no check on their characters. Firebase, by contrast,
     * refuses paths that hold '.', '#', '$', '[' or ']'.
     */
    static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        if (path != null) {
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(segment);
                }
            }
        }
        return segments;
    }

    static Object valueAt(Object node, List<String> segments) {
        for (String segment : segments) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copied = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                copied.put(entry.getKey(), copy(entry.getValue()));
            }
            return copied;
        }
        return value;
    }

    /** What the query passes on: the value at its path, or its children filtered, ordered and limited. */
    @SuppressWarnings("unchecked")
    private static Object view(Query query) {
        Object value = valueAt(root, query.path);
        if (query.orderByChild == null && !query.hasEqualTo && query.limitToLast == 0) {
            return copy(value);
        }
        if (!(value instanceof Map)) {
            return null;
        }
        final List<String> orderBy = query.orderByChild;
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) value).entrySet());
        if (orderBy != null) {
            entries.sort(new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    int byValue = compareValues(valueAt(a.getValue(), orderBy), valueAt(b.getValue(), orderBy));
                    return byValue != 0 ? byValue : KEY_ORDER.compare(a.getKey(), b.getKey());
                }
            });
        }
        Map<String, Object> children = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : entries) {
            Object orderValue = orderBy != null ? valueAt(entry.getValue(), orderBy) : entry.getKey();
            if (!query.hasEqualTo || compareValues(orderValue, query.equalTo) == 0) {
                children.put(entry.getKey(), copy(entry.getValue()));
            }
        }
        if (query.limitToLast > 0) {
            List<String> keys = new ArrayList<>(children.keySet());
            for (int i = 0; i < keys.size() - query.limitToLast; i++) {
                children.remove(keys.get(i));
            }
        }
        return children.isEmpty() ? null : children;
    }

    /** Firebase's order of values: null, false, true, numbers, strings, then objects. */
    private static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        return 5;
    }

    @SuppressWarnings("unchecked")
    private static Object setAt(Object node, List<String> segments, int index, Object value) {
        if (index == segments.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>(KEY_ORDER);
        String segment = segments.get(index);
        Object child = setAt(map.get(segment), segments, index + 1, value);
        if (child == null) {
            map.remove(segment);
        } else {
            map.put(segment, child);
        }
        return map.isEmpty() ? null : map;
    }

    private static boolean related(List<String> a, List<String> b) {
        int common = Math.min(a.size(), b.size());
        return a.subList(0, common).equals(b.subList(0, common));
    }

    /** Turns what the app writes into tree values: Map (keys sorted), String, Long, Double, Boolean, or null. */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && Math.abs(number) < 9.2e18) {
                return (long) number;
            }
            return number;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        Map<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof List) {
            // A list becomes a node keyed "0", "1" and so on, and reads give it back as a Map.
            // Firebase, by contrast, returns such array-like nodes as a List.
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                put(node, String.valueOf(i), list.get(i));
            }
        } else {
            // A plain object: its public fields and public getters become children.
            for (Field field : value.getClass().getFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    try {
                        put(node, field.getName(), field.get(value));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            // Annotations are not looked at, so @Exclude and @PropertyName have no effect here,
            // unlike in Firebase's own object mapping.
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (prefix > 0 && name.length() > prefix && method.getParameterTypes().length == 0
                        && method.getReturnType() != void.class && !Modifier.isStatic(method.getModifiers())
                        && !name.equals("getClass")) {
                    String property = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
                    try {
                        put(node, property, method.invoke(value));
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(Map<String, Object> node, String key, Object value) {
        Object normalized = normalize(value);
        if (normalized == null) {
            node.remove(key);
        } else {
            node.put(key, normalized);
        }
    }

    private static Integer asInt(String key) {
        if (key.matches("0|-?[1-9][0-9]{0,9}")) {
            long number = Long.parseLong(key);
            if (number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
                return (int) number;
            }
        }
        return null;
    }

    /** One listener on one query, with what it was last given. */
    private static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        Object view;
        boolean delivered;
        volatile boolean stopped;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        void update() {
            Object newView = view(query);
            if (!Objects.equals(view, newView)) {
                deliver(view, newView);
            }
        }

        /** Called under LOCK: records newView and posts the events that lead from oldView to it. */
        @SuppressWarnings("unchecked")
        void deliver(Object oldView, final Object newView) {
            view = newView;
            if (valueListener != null) {
                final DataSnapshot snapshot = new DataSnapshot(query.key(), newView);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!stopped) {
                            valueListener.onDataChange(snapshot);
                        }
                    }
                });
                return;
            }
            Map<String, Object> oldChildren = oldView instanceof Map ? (Map<String, Object>) oldView : new LinkedHashMap<String, Object>();
            Map<String, Object> newChildren = newView instanceof Map ? (Map<String, Object>) newView : new LinkedHashMap<String, Object>();
            final List<Runnable> events = new ArrayList<>();
            for (Map.Entry<String, Object> entry : oldChildren.entrySet()) {
                if (!newChildren.containsKey(entry.getKey())) {
                    final DataSnapshot removed = new DataSnapshot(entry.getKey(), entry.getValue());
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            childListener.onChildRemoved(removed);
                        }
                    });
                }
            }
            // Only removed, added and changed events are raised, and onChildMoved is never called.
            // Firebase, by contrast, calls it when a child's place in the query's order changes.
            String previous = null;
            for (Map.Entry<String, Object> entry : newChildren.entrySet()) {
                final DataSnapshot child = new DataSnapshot(entry.getKey(), entry.getValue());
                final String previousKey = previous;
                if (!oldChildren.containsKey(entry.getKey())) {
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            childListener.onChildAdded(child, previousKey);
                        }
                    });
                } else if (!Objects.equals(oldChildren.get(entry.getKey()), entry.getValue())) {
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            childListener.onChildChanged(child, previousKey);
                        }
                    });
                }
                previous = entry.getKey();
            }
            if (!events.isEmpty()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (Runnable event : events) {
                            if (!stopped) {
                                event.run();
                            }
                        }
                    }
                });
            }
        }
    }
}
