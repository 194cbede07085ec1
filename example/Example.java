/*
 * Wires the library up for one run. The Database constant keys a connection supplier in
 * RequestUtil.CONNECTIONS_LIST and becomes RequestUtil.DEFAULT, so the later DatabaseManager calls
 * name no connection. Task maps to the task table through tableName and primaryKey, and its public
 * fields match the columns the script creates. Every step runs inside try, so RequestUtil.remove
 * in finally ends the request even when a step fails.
 */
import com.dalbefen.rosilla.database.DatabaseManager;
import com.dalbefen.rosilla.template.EntityManager;
import com.dalbefen.rosilla.util.RequestUtil;
import com.dalbefen.standard.column.PrimaryKey;
import com.dalbefen.standard.exception.AppException;
import com.dalbefen.standard.lasting.ETypePrimaryKey;
import com.dalbefen.standard.template.IConnectionName;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Registers a connection from DB_URL, DB_USER and DB_PASSWORD, then inserts, lists, edits and
 * deletes rows of one entity. Run it as the README says.
 */
public class Example {

    enum Database implements IConnectionName {
        MAIN;

        @Override
        public String getName() {
            return name();
        }
    }

    /**
     * Fields id, title and status match the created columns. The AUTOINCREMENT key lets insert
     * fill id, and the later edit of first needs that id to find its row.
     */
    public static class Task extends EntityManager {

        public Long id;
        public String title;
        public String status;

        @Override
        public String tableName() {
            return "task";
        }

        @Override
        public PrimaryKey primaryKey() {
            return new PrimaryKey(ETypePrimaryKey.AUTOINCREMENT, "id", Long.class);
        }

        @Override
        public String toString() {
            return id + " " + title + " " + status;
        }
    }

    private static Object list() throws Exception {
        return DatabaseManager.getEntityList("SELECT * FROM task ORDER BY id", Task.class);
    }

    public static void main(String[] args) throws Exception {
        RequestUtil.CONNECTIONS_LIST.put(Database.MAIN, () -> {
            try {
                // Each call opens a new connection from the environment; a driver failure becomes
                // AppException code 1 with the driver's message.
                return DriverManager.getConnection(System.getenv("DB_URL"), System.getenv("DB_USER"), System.getenv("DB_PASSWORD"));
            } catch (SQLException ex) {
                throw new AppException(1, ex.getMessage());
            }
        });
        RequestUtil.DEFAULT = Database.MAIN;
        try {
            // Without IF NOT EXISTS this throws when task already exists, so a rerun against the
            // same database ends here, with finally still run.
            DatabaseManager.executeUpdate("CREATE TABLE task (id BIGSERIAL PRIMARY KEY, title TEXT, status TEXT)");
            Task first = new Task();
            first.title = "write";
            first.status = "PENDING";
            DatabaseManager.insert(first);
            Task second = new Task();
            second.title = "read";
            second.status = "PENDING";
            DatabaseManager.insert(second);
            System.out.println("inserted: " + list());

            first.status = "DONE";
            DatabaseManager.edit(first);
            System.out.println("edited:   " + list());

            DatabaseManager.delete(second);
            System.out.println("deleted:  " + list());
        } finally {
            RequestUtil.remove();
        }
    }
}
