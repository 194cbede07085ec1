/*
 * Checks the entity side of DatabaseManager against the fresh task table: insert, edit, delete and
 * reads, through Task objects or through table names with parameter maps. Each test seeds rows,
 * acts, and then either compares whole columns or expects a failure code. The ids and points it
 * expects depend on the table starting empty.
 */
package com.dalbefen.rosilla;

import com.dalbefen.rosilla.database.DatabaseManager;
import com.dalbefen.rosilla.lasting.EMessageRosilla;
import com.dalbefen.standard.column.PrimaryKey;
import com.dalbefen.standard.lasting.ETypePrimaryKey;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import static com.dalbefen.rosilla.database.DatabaseManager.criteria;
import static com.dalbefen.rosilla.database.DatabaseManager.params;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EntityTest extends DatabaseSupport {

    private static Task task(Long id, String title, String status) {
        Task task = new Task();
        task.id = id;
        task.title = title;
        task.status = status;
        return task;
    }

    /**
     * A task whose primary key is declared with the given type and column.
     */
    private static Task keyed(ETypePrimaryKey type, String column) {
        // The anonymous subclass changes only primaryKey, so the same fields and table serve every
        // key declaration under test.
        return new Task() {
            @Override
            public PrimaryKey primaryKey() {
                return new PrimaryKey(type, column, Long.class);
            }
        };
    }

    private static List<String> titles(List<Task> tasks) {
        return tasks.stream().map(task -> task.title).collect(Collectors.toList());
    }

    @Test
    void insertWritesTheGeneratedIdBack() throws Exception {
        rows("PENDING", "a");
        Task task = task(null, "b", "PENDING");
        DatabaseManager.insert(task);
        // The table held one row, so the generated id is 2, and insert has written it into the
        // field.
        assertEquals(2L, task.id);
        assertEquals(List.of("a", "b"), column("title"));
        // The column list is built before any SQL runs, so an empty entity fails there.
        assertFails(EMessageRosilla.ERROR_INSERT, () -> DatabaseManager.insert(new Task()));
        assertEquals(2, column("title").size());
    }

    @Test
    void insertByTableReturnsTheGeneratedKey() throws Exception {
        rows("PENDING", "a");
        assertEquals(2L, DatabaseManager.insert("task", params().add("title", "b").add("status", "DONE")));
        assertEquals(List.of("PENDING", "DONE"), column("status"));
    }

    @Test
    void editByPrimaryKey() throws Exception {
        rows("PENDING", "a", "b");
        DatabaseManager.edit(task(2L, "b2", "DONE"));
        assertEquals(List.of("a", "b2"), column("title"));
        assertEquals(List.of("PENDING", "DONE"), column("status"));
    }

    @Test
    void editByPrimaryKeyRejectsKeysItCannotUse() {
        // MULTIPLE is refused as composite; NO_PRIMARY_KEY without a column and AUTOINCREMENT with
        // a null id are both refused as an empty key.
        assertFails(EMessageRosilla.ERROR_PRIMARY_KEY_COMPOSITE, () -> DatabaseManager.edit(keyed(ETypePrimaryKey.MULTIPLE, "id")));
        assertFails(EMessageRosilla.ERROR_PRIMARY_KEY_EMPTY, () -> DatabaseManager.edit(keyed(ETypePrimaryKey.NO_PRIMARY_KEY, null)));
        assertFails(EMessageRosilla.ERROR_PRIMARY_KEY_EMPTY, () -> DatabaseManager.edit(task(null, "a", "DONE")));
        // No rows exist in this test, so id 9 changes nothing, and zero changed rows counts as
        // ERROR_EDIT.
        assertFails(EMessageRosilla.ERROR_EDIT, () -> DatabaseManager.edit(task(9L, "a", "DONE")));
    }

    /**
     * The key names column code, which Task has no field for, and the call must report ERROR_EDIT.
     */
    @Test
    void editByPrimaryKeyFailsWhenTheKeyIsNotAField() {
        // Fault: this failure was only logged and the call returned as if it had edited.
        assertFails(EMessageRosilla.ERROR_EDIT, () -> DatabaseManager.edit(keyed(ETypePrimaryKey.AUTOINCREMENT, "code")));
    }

    @Test
    void editByConditionsKeepsTheNewValueOfAFilteredColumn() throws Exception {
        rows("PENDING", "a");
        // Fault: the condition's value replaced the new one, and the status stayed PENDING.
        DatabaseManager.edit(task(1L, "a", "DONE"), params().add("status", "PENDING"));
        // The params select the row while the entity supplies the new values, so the row filtered
        // on PENDING ends as DONE.
        assertEquals(List.of("DONE"), column("status"));

        rows("DONE", "b");
        // Row a is now DONE and b was inserted DONE, so the condition matches two rows and the
        // edit reports ERROR_EDIT_MANY.
        assertFails(EMessageRosilla.ERROR_EDIT_MANY, () -> DatabaseManager.edit(task(null, "c", "LATE"), params().add("status", "DONE")));
    }

    @Test
    void editByTableSetsAndFiltersTheSameColumn() throws Exception {
        rows("PENDING", "a", "b", "c");
        // Both maps use status, one for the new value and one for the filter: all three PENDING
        // rows become DONE.
        assertEquals(3, DatabaseManager.edit("task", params().add("status", "DONE"), params().add("status", "PENDING")));
        // The extra clause keeps only DONE rows with points above 1, that is b and c, so 2 rows
        // turn LATE and a stays DONE.
        assertEquals(2, DatabaseManager.edit("task", params().add("status", "LATE"), "AND points > 1", params().add("status", "DONE")));
        assertEquals(List.of("DONE", "LATE", "LATE"), column("status"));
    }

    @Test
    void editByCriteriaComparesOneColumnTwice() throws Exception {
        rows("PENDING", "a", "b", "c");
        // The two criteria on points become separate parameters, so points > 1 and < 3 leaves only
        // b, with points 2.
        assertEquals(1, DatabaseManager.edit("task", params().add("status", "DONE"), criteria().add("points", ">", 1).add("points", "<", 3)));
        assertEquals(List.of("PENDING", "DONE", "PENDING"), column("status"));
    }

    @Test
    void deleteEntityRemovesExactlyOneRow() throws Exception {
        rows("PENDING", "a", "b", "b");
        // The entity has no id and null points, yet the row with points 1 is removed, so null
        // fields take no part in the match.
        assertEquals(1, DatabaseManager.delete(task(null, "a", "PENDING")));
        assertFails(EMessageRosilla.ERROR_DELETE, () -> DatabaseManager.delete(task(null, "a", "PENDING")));
        // Two rows match title b and the call reports ERROR_DELETE_MANY; the check below still
        // expects the table empty afterwards.
        assertFails(EMessageRosilla.ERROR_DELETE_MANY, () -> DatabaseManager.delete(task(null, "b", "PENDING")));
        assertTrue(column("title").isEmpty());
    }

    @Test
    void deleteByTableConditions() throws Exception {
        rows("PENDING", "a", "b");
        rows("DONE", "c");
        assertEquals(2, DatabaseManager.delete("task", params().add("status", "PENDING")));
        assertEquals(List.of("c"), column("title"));
    }

    /**
     * After insert the entity holds the generated id and a Date in due. The edit and the delete
     * take it as it stands, and the delete must remove exactly one row.
     */
    @Test
    void dateFieldsAreBoundForEditAndDelete() throws Exception {
        // Fault: java.util.Date was bound as it is, which the driver refuses.
        Task task = task(null, "a", "PENDING");
        task.due = new Date(1_700_000_000_123L);
        DatabaseManager.insert(task);
        task.status = "DONE";
        DatabaseManager.edit(task);
        assertEquals(List.of("DONE"), column("status"));
        assertEquals(1, DatabaseManager.delete(task));
    }

    @Test
    void getEntityListReadsEveryRowOrThrowsTheCallersMessage() throws Exception {
        // Fault: with no rows, the caller's message was replaced by ERROR_QUERY.
        assertFails(NOTHING, () -> DatabaseManager.getEntityList(Task.class, NOTHING));
        assertTrue(DatabaseManager.getEntityList(Task.class).isEmpty());

        rows("PENDING", "a", "b");
        rows("DONE", "c");
        // Given only the class, the rows come from the entity's own table, here all three.
        List<Task> all = DatabaseManager.getEntityList(Task.class);
        assertEquals(3, all.size());
        List<Task> pending = DatabaseManager.getEntityList("SELECT * FROM task WHERE status = :status ORDER BY id", params().add("status", "PENDING"), Task.class);
        assertEquals(List.of("a", "b"), titles(pending));
        // Points count from 1 within each rows call, so b, the second PENDING row, holds 2.
        assertEquals(2, pending.get(1).points);
    }

    @Test
    void getEntityReadsOneRowIntoANewOrAGivenInstance() throws Exception {
        rows("PENDING", "a", "b");
        String sql = "SELECT * FROM task WHERE id = :id";
        Task read = DatabaseManager.getEntity(sql, params().add("id", 2L), Task.class);
        assertEquals("b", read.title);
        Task given = new Task();
        // Given an instance, getEntity fills that object and returns it rather than a new one.
        assertSame(given, DatabaseManager.getEntity(sql, params().add("id", 1L), given));
        assertEquals("a", given.title);
        // Null params are accepted; with both rows returned the call reports ERROR_QUERY_MANY.
        assertFails(EMessageRosilla.ERROR_QUERY_MANY, () -> DatabaseManager.getEntity("SELECT * FROM task", null, Task.class));
    }
}
