/*
 * Checks the statement side of DatabaseManager: SQL registered by name, named parameters, and the
 * list, single, free and update runners with their hooks and optional messages. TITLE maps rows to
 * strings. The anonymous BaseQuery and BaseStatement record which hooks fire and show when a
 * failure still throws.
 */
package com.dalbefen.rosilla;

import com.dalbefen.rosilla.database.DatabaseManager;
import com.dalbefen.rosilla.exception.JdbcException;
import com.dalbefen.rosilla.lasting.EMessageRosilla;
import com.dalbefen.rosilla.template.BaseQuery;
import com.dalbefen.rosilla.template.BaseStatement;
import com.dalbefen.rosilla.template.SQLName;
import com.dalbefen.rosilla.util.Retrieve;
import org.junit.jupiter.api.Test;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dalbefen.rosilla.database.DatabaseManager.params;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StatementTest extends DatabaseSupport {

    /**
     * Reads the title column as String, so it also serves queries that alias a value AS title.
     */
    private static final BaseQuery<String> TITLE = retrieve -> retrieve.getObject("title", String.class);

    @Test
    void namedStatementRunsByItsNameAndAnUnknownNameFails() throws Exception {
        // Statements are stored under a name and later found through an SQLName that returns it.
        DatabaseManager.addStatements(Map.of("task.titles", "SELECT title FROM task WHERE status = :status ORDER BY id"));
        rows("PENDING", "a", "b");
        SQLName titles = () -> "task.titles";
        assertEquals(List.of("a", "b"), DatabaseManager.executeList(titles, params().add("status", "PENDING"), TITLE));

        SQLName missing = () -> "task.missing";
        // An unknown name throws JdbcException with ERROR_QUERY_NOT_FOUND, and its message carries
        // the name.
        JdbcException ex = assertThrows(JdbcException.class, () -> DatabaseManager.executeList(missing, TITLE));
        assertEquals(EMessageRosilla.ERROR_QUERY_NOT_FOUND.getCode(), ex.getCode());
        assertTrue(ex.getMessage().contains("task.missing"));
    }

    @Test
    void namedParametersBindEveryPlaceButNotCastsOrQuotedText() throws Exception {
        String sql = "SELECT :v::text || ':x' || :v AS title";
        // Both :v places take a, the cast stays a cast and ':x' stays text, so the result is a, :x
        // and a joined.
        assertEquals("a:xa", DatabaseManager.executeSingle(sql, params().add("v", "a"), TITLE));
        // A name the statement does not hold is an SQL failure, which the query's error hook turns into ERROR_QUERY.
        assertFails(EMessageRosilla.ERROR_QUERY, () -> DatabaseManager.executeSingle(sql, params().add("v", "a").add("w", "b"), TITLE));
    }

    @Test
    void executeListMapsRowsOrReportsNoResults() throws Exception {
        rows("PENDING", "a", "b", "c");
        String sql = "SELECT title FROM task WHERE points <> :points ORDER BY id";
        // points <> 2 skips b, the second row, leaving a and c.
        assertEquals(List.of("a", "c"), DatabaseManager.executeList(sql, params().add("points", 2), TITLE));

        List<String> hook = new ArrayList<>();
        BaseQuery<String> query = new BaseQuery<String>() {
            @Override
            public String next(Retrieve register) {
                return "row";
            }

            @Override
            public void noResults() {
                hook.add("noResults");
            }

            @Override
            public void error(SQLException ex) {
                hook.add("error");
            }
        };
        String none = "SELECT title FROM task WHERE status = :status";
        // No row matches DONE, so noResults fires and the list comes back empty.
        assertTrue(DatabaseManager.executeList(none, params().add("status", "DONE"), query).isEmpty());
        // With a message given, the same empty result throws that message's code instead.
        assertFails(NOTHING, () -> DatabaseManager.executeList(none, params().add("status", "DONE"), TITLE, NOTHING));
        // An error hook that swallows the failure still ends in an exception, not in a list.
        assertThrows(JdbcException.class, () -> DatabaseManager.executeList("SELECT nothing FROM task", query));
        // noResults came from the empty DONE query and error from the unknown column; TITLE has no
        // recording hooks.
        assertEquals(List.of("noResults", "error"), hook);
    }

    @Test
    void executeSingleWantsAtMostOneRow() throws Exception {
        rows("PENDING", "a", "b");
        String sql = "SELECT title FROM task WHERE status = :status AND points >= :points";
        // a has points 1 and b 2, so points >= 2 leaves only b.
        assertEquals("b", DatabaseManager.executeSingle(sql, params().add("status", "PENDING").add("points", 2), TITLE));
        assertFails(EMessageRosilla.ERROR_QUERY_MANY, () -> DatabaseManager.executeSingle(sql, params().add("status", "PENDING").add("points", 1), TITLE));
        // No row gives null unless a message is passed, as on the next line.
        assertNull(DatabaseManager.executeSingle(sql, params().add("status", "DONE").add("points", 1), TITLE));
        assertFails(NOTHING, () -> DatabaseManager.executeSingle(sql, params().add("status", "DONE").add("points", 1), TITLE, NOTHING));
    }

    @Test
    void executeFreeTakesTheFirstRow() throws Exception {
        rows("PENDING", "a", "b", "c");
        // Unlike executeSingle, three rows are no failure; the first in id order is returned.
        assertEquals("a", DatabaseManager.executeFree("SELECT title FROM task ORDER BY id", TITLE));
    }

    @Test
    void executeUpdateCountsRowsAndReportsFailures() throws Exception {
        rows("PENDING", "a", "b", "c");
        String sql = "UPDATE task SET status = :status WHERE points > :points";
        assertEquals(2, DatabaseManager.executeUpdate(sql, params().add("status", "DONE").add("points", 1)));
        // Zero changed rows with a message given throws it, and the column check shows the
        // statement touched nothing.
        assertFails(NOTHING, () -> DatabaseManager.executeUpdate(sql, params().add("status", "DONE").add("points", 9), NOTHING));
        assertEquals(List.of("PENDING", "DONE", "DONE"), column("status"));

        assertFails(EMessageRosilla.ERROR_SQL, () -> DatabaseManager.executeUpdate("UPDATE missing SET status = 'DONE'"));
        List<SQLException> errors = new ArrayList<>();
        BaseStatement statement = new BaseStatement() {
            @Override
            public void noResults() {
            }

            @Override
            public void error(SQLException ex) {
                errors.add(ex);
            }
        };
        // With an error hook, the failure reaches error once and the call returns NO_RESULTS
        // instead of throwing, unlike the hooked executeList, which still throws.
        assertEquals(DatabaseManager.NO_RESULTS, DatabaseManager.executeUpdate("UPDATE missing SET status = 'DONE'", statement));
        assertEquals(1, errors.size());
    }
}
