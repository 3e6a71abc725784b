/*
 * Tests SQLClient against the local smarthomes database. A TEMPORARY table named kinds, with one
 * column for each SQL type, lets the tests check the background query: go() runs it, sqlThread is
 * polled until it is null, and then the result set and the DataAspectModel's converted values are
 * checked. Other tests check what executeSql returns and what main prints.
 */
package talvaro.sqlclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Time;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Runs against the databases of db/setup.sql on localhost.
 */
class SQLClientTest {

    private SQLClient withKindsTable() {
        SQLClient sql = new SQLClient("manager", "PASSWORD", "localhost", "smarthomes");
        // A temporary table exists only on its own connection, so each test gets a fresh one and
        // nothing stays in the database.
        sql.executeSql("CREATE TEMPORARY TABLE kinds (c CHAR(3), d DATE, t TIME, m DECIMAL(5,2),"
            + " n DECIMAL(5,2), f DOUBLE, i INT, v VARCHAR(5))");
        return sql;
    }

    @Test
    void queryRunsInTheBackgroundAndEachTypeIsConverted() throws Exception {
        SQLClient sql = withKindsTable();
        sql.executeSql("INSERT INTO kinds VALUES ('abc', '2002-10-08', '12:30:00', 12.5, NULL, 2.25, 7, 'xyz'),"
            + " (NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL)");
        sql.setSqlStatement("SELECT * FROM kinds");
        sql.go();
        // Busy-waits, with no timeout, until the client clears sqlThread after the query.
        while (sql.sqlThread != null) { }
        ResultSet rs = sql.getResultSet();
        assertTrue(rs.next());
        assertEquals("xyz", rs.getString("v"));

        SQLClient.DataAspectModel model = sql.getDAM();
        // CHAR and VARCHAR come back as String, DATE as java.sql.Date, TIME as java.sql.Time,
        // DECIMAL and DOUBLE as Double, and INT as Integer; a NULL DECIMAL gives 0.0.
        assertEquals(List.of("abc", Date.valueOf("2002-10-08"), Time.valueOf("12:30:00"), 12.5, 0.0, 2.25, 7, "xyz"),
            Arrays.asList(model.data[0]));
        // In the all-NULL second row, the DOUBLE column also gives 0.0.
        assertEquals(0.0, model.data[1][5]);
    }

    @Test
    void updatesCountRowsAndErrorsAndEmptyResultsAreReported() {
        SQLClient sql = withKindsTable();
        // An insert returns its row count, failing SQL returns -1, and a query with no rows
        // returns 0.
        assertEquals(2, sql.executeSql("INSERT INTO kinds (i) VALUES (1), (2)"));
        assertEquals(-1, sql.executeSql("SELECT FROM kinds"));
        assertEquals(0, sql.executeSql("SELECT * FROM kinds WHERE i = 3"));
        // After an empty result, getDAM() gives null.
        assertNull(sql.getDAM());
    }

    @Test
    void mainPrintsTheFirstQuarterNewestFirst() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            SQLClient.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        // Only lines starting with 1999 are kept, so any other output is ignored.
        List<String> rows = out.toString().lines().filter(l -> l.startsWith("1999")).collect(Collectors.toList());
        assertEquals(List.of("1999-03-15 08:15:00.0 21.30", "1999-02-20 14:30:00.0 20.10", "1999-01-12 09:00:00.0 19.50"),
            rows);
    }
}
