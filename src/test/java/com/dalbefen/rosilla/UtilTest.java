/*
 * Tests the query helpers: reading entities and converted values from a result set through
 * Retrieve, the connections and transactions RequestUtil keeps for the current thread, the request
 * id, and EntityUtil.init. Each test uses helpers inherited from DatabaseSupport to fill and read
 * the task table and to check error codes. Several tests change RequestUtil's shared static state,
 * DEFAULT and CONNECTIONS_LIST, or call RequestUtil.remove so that later steps start on a fresh
 * connection.
 */
package com.dalbefen.rosilla;

import com.dalbefen.rosilla.database.DatabaseManager;
import com.dalbefen.rosilla.lasting.EMessageRosilla;
import com.dalbefen.rosilla.util.EntityUtil;
import com.dalbefen.rosilla.util.RequestUtil;
import com.dalbefen.rosilla.util.Retrieve;
import com.dalbefen.rosilla.util.TableUtil;
import com.dalbefen.standard.exception.AppException;
import com.dalbefen.standard.exception.EnvironmentException;
import com.dalbefen.standard.lasting.EMessageStandard;
import com.dalbefen.standard.template.RequestInfo;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Set;

import static com.dalbefen.rosilla.database.DatabaseManager.params;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UtilTest extends DatabaseSupport {

    @Test
    void registerReadsASelfJoinUnderTwoAliases() throws Exception {
        rows("PENDING", "a", "b");
        // The join pairs each row with the row one point higher, so the two rows give a single
        // joined row, which executeSingle hands to the lambda. Both aliases cover the same
        // columns, so the column keys collapse to one set of task_ names; the default alias reads
        // the first copy and task2 reads the second.
        Task[] pair = DatabaseManager.executeSingle("SELECT a.*, b.* FROM task a JOIN task b ON b.points = a.points + 1", retrieve -> {
            assertEquals(Set.of("task_id", "task_title", "task_status", "task_points", "task_due"), TableUtil.getColumns(retrieve.getResultSet()).keySet());
            return new Task[]{retrieve.getRegister(Task.class), retrieve.getRegister(Task.class, "task2")};
        });
        assertEquals("a", pair[0].title);
        assertEquals("b", pair[1].title);
        assertEquals(2, pair[1].points);
        // A result that lacks the entity's full column set makes getRegister fail with
        // ERROR_QUERY_ENTITY.
        assertFails(EMessageRosilla.ERROR_QUERY_ENTITY, () -> DatabaseManager.executeFree("SELECT title FROM task", retrieve -> retrieve.getRegister(Task.class)));
    }

    @Test
    void registerFindsItsTableUnderTheSchemaTheDriverReports() throws Exception {
        rows("PENDING", "a");
        // PostgreSQL's driver reports no schema; this result set reports "public", as other drivers do.
        // Fault: the default alias "task1" missed the keys "publictask1_...", and no column was found.
        Task task = DatabaseManager.executeFree("SELECT * FROM task", retrieve -> {
            ResultSet rs = retrieve.getResultSet();
            // Only getSchemaName is changed; every other call on the result set and its metadata
            // reaches the real driver objects, so getColumnsAlias builds its keys from the
            // reported schema.
            ResultSet withSchema = answering(ResultSet.class, rs, "getMetaData", answering(ResultSetMetaData.class, rs.getMetaData(), "getSchemaName", "public"));
            // A Retrieve built directly from those schema-prefixed aliases must still locate every
            // task column.
            return new Retrieve(withSchema, TableUtil.getColumnsAlias(withSchema)).getRegister(Task.class);
        });
        assertEquals("a", task.title);
    }

    /**
     * The target itself, but for one method, which gives the answer.
     */
    private static <T> T answering(Class<T> type, T target, String method, Object answer) {
        // The handler compares the method name only, so each overload of that name returns the
        // answer whatever its arguments.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, called, args) -> called.getName().equals(method) ? answer : called.invoke(target, args)));
    }

    @Test
    void getObjectConvertsToTheAskedType() throws Exception {
        // One row, one column per conversion: text, integer, bigint, numeric, timestamp and NULL.
        String sql = "SELECT 'x' AS s, 7 AS i, 8::bigint AS l, 2.5 AS d, TIMESTAMP '2026-01-02 03:04:05' AS t, NULL AS n";
        LocalDateTime time = LocalDateTime.of(2026, 1, 2, 3, 4, 5);
        DatabaseManager.executeSingle(sql, retrieve -> {
            assertEquals("x", retrieve.getObject("s", String.class));
            assertEquals(7, retrieve.getObject("i", Integer.class));
            assertEquals(8L, retrieve.getObject("l", Long.class));
            assertEquals(2.5, retrieve.getObject("d", Double.class));
            assertEquals(time, retrieve.getObject("t", LocalDateTime.class));
            // As a java.util.Date, the timestamp must equal the instant that Timestamp.valueOf
            // gives for the same local time in the JVM's default zone.
            assertEquals(new Date(Timestamp.valueOf(time).getTime()), retrieve.getObject("t", Date.class));
            assertNull(retrieve.getObject("n", Integer.class));
            assertFails(EMessageRosilla.ERROR_DATABASE_COLUMN_NO_FOUND, () -> retrieve.getObject("missing", String.class));
            // A missing column and text that cannot become an Integer give different codes, while
            // getObjectOptional returns null for the missing column instead of throwing.
            assertFails(EMessageRosilla.ERROR_DATABASE_PARSE, () -> retrieve.getObject("s", Integer.class));
            assertNull(retrieve.getObjectOptional("missing", String.class));
            // The lambda must return a value, and null is enough here.
            return null;
        });
    }

    @Test
    void connectionsAreOpenedOncePerThreadAndName() {
        // The call without a name returns the same object as the MAIN name, and a second name gets
        // its own connection that later calls on this thread reuse.
        Connection main = RequestUtil.getConnection();
        assertSame(main, RequestUtil.getConnection(Db.MAIN));
        Connection manual = RequestUtil.getConnection(Db.MANUAL);
        assertNotSame(main, manual);
        assertSame(manual, RequestUtil.getConnection(Db.MANUAL));
    }

    @Test
    void commitKeepsAndRollbackDropsWorkAndRemoveCloses() throws Exception {
        // PostgreSQL refuses to commit a connection in autocommit, such as the one that made the table.
        assertFails(EMessageRosilla.ERROR_SQL, RequestUtil::commit);
        // After remove, the next update opens a new MANUAL connection, and the test relies on that
        // connection not being in autocommit, since rollback has to discard work.
        RequestUtil.remove();
        String insert = "INSERT INTO task (title) VALUES (:title)";
        DatabaseManager.executeUpdate(Db.MANUAL, insert, params().add("title", "dropped"));
        // Rollback drops the first insert, and only the second insert is committed, so the table
        // ends with the kept title alone.
        RequestUtil.rollback();
        DatabaseManager.executeUpdate(Db.MANUAL, insert, params().add("title", "kept"));
        RequestUtil.commit();
        Connection manual = RequestUtil.getConnection(Db.MANUAL);
        // remove closes the connection as well as forgetting it, which isClosed confirms.
        RequestUtil.remove();
        assertTrue(manual.isClosed());
        assertEquals(List.of("kept"), column("title"));
    }

    @Test
    void missingOrFailingConnectionsGiveEnvironmentException() {
        // A name with no registered supplier gives ERROR_CONNECTION_NOT_FOUND, and the message
        // names it.
        EnvironmentException missing = assertThrows(EnvironmentException.class, () -> RequestUtil.getConnection(() -> "NOPE"));
        assertEquals(EMessageStandard.ERROR_CONNECTION_NOT_FOUND.getCode(), missing.getCode());
        assertTrue(missing.getMessage().contains("NOPE"));
        // With DEFAULT cleared, the call without a name fails too, with a message that mentions
        // the default.
        RequestUtil.DEFAULT = null;
        assertTrue(assertThrows(EnvironmentException.class, RequestUtil::getConnection).getMessage().contains("default"));

        // An AppException thrown by the supplier comes back as an EnvironmentException that keeps
        // its code 77 and its message.
        RequestUtil.CONNECTIONS_LIST.put(Db.MANUAL, () -> {
            throw new AppException(77, "down");
        });
        EnvironmentException down = assertThrows(EnvironmentException.class, () -> RequestUtil.getConnection(Db.MANUAL));
        assertEquals(77, down.getCode());
        assertEquals("down", down.getMessage());
    }

    @Test
    void requestInfoAndAStableId() {
        // Before any RequestInfo is set, the id begins with the thread's id and an underscore.
        assertTrue(RequestUtil.id().startsWith(Thread.currentThread().getId() + "_"));
        RequestUtil.remove();
        RequestInfo info = () -> "req7";
        RequestUtil.set(info);
        assertSame(info, RequestUtil.session());
        // Fault: the first call returned the bare UUID and later calls the stored id.
        String id = RequestUtil.id();
        // With a session set, the id is the session's value, an underscore and a 36-character
        // UUID, and a second call returns the same stored id.
        assertTrue(id.matches("req7_[0-9a-f-]{36}"), id);
        assertEquals(id, RequestUtil.id());
    }

    @Test
    void entityUtilInitReturnsAPresentValueOrThrowsTheMessage() throws Exception {
        // init returns a present value unchanged and throws with the given message for an empty
        // string or an empty list.
        assertEquals("x", EntityUtil.init(NOTHING, "x"));
        assertFails(NOTHING, () -> EntityUtil.init(NOTHING, ""));
        assertFails(NOTHING, () -> EntityUtil.init(NOTHING, List.of()));
    }
}
