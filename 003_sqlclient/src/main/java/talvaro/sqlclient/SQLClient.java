/*
 * Opens a JDBC connection from a host, database name and credentials, then runs SQL either
 * synchronously through executeSql or on a background thread started by go. The most recent
 * ResultSet is kept in a shared field. getDAM copies that ResultSet into an inner Swing table
 * model, converting each cell according to its SQL column type. Because run, executeSql and getDAM
 * all share the rs field, whichever executed last determines what getResultSet and getDAM return.
 * A connection must exist before either execution path runs, either passed into a constructor or
 * opened by connect, and go reads sqlStatement, which must be set first.
 */
package talvaro.sqlclient;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.table.AbstractTableModel;

public class SQLClient implements Runnable {

    /**
     * Rebuilt from scratch on each makeDataFromResultSet call and null until the first one.
     */
    private DataAspectModel dataAspectModel;

    /**
     * Statement text read by run, which resets it to null after each execution.
     */
    public String sqlStatement;
    public Connection conn;
    /**
     * Result of the most recent query, or null when the last statement was an update or failed.
     */
    ResultSet rs;
    private int lengthOfTask = 0;
    String username = "dbuser";
    String password = "<password>";
    String jdbcDriver = "org.gjt.mm.mysql.Driver";
    String hostServer = "localhost";
    String DBMS = "mysql";
    /**
     * When left null, connect builds a URL without a database path.
     */
    String dbname;


    /**
     * Identifies the running worker: run loops only while this equals its own thread, and go
     * starts a new one only when it is null. It is volatile so that a caller polling it sees the
     * reset that run makes.
     */
    public volatile Thread sqlThread = null;
    private String classLoaderName = "";
    public SQLClient() {

    }

    public SQLClient(Connection c) {

        this.conn = c;
    }

    /**
     * Connects immediately; a failure is only printed, leaving conn null.
     */
    public SQLClient(String user, String psswrd, String host, String db) {

        username = user;
        password = psswrd;
        hostServer = host;
        dbname = db;
        connect();

    }

    public boolean connect() {

        try {

            Class.forName(jdbcDriver).newInstance();
        } catch (Exception e) {

            errorMessage(" Database driver not Found," + e.getMessage());
            return false;

        }
        String urlDBServer;

        if (dbname == null) {

            urlDBServer = "jdbc:" + DBMS + ":" + "//" + hostServer;
        } else {

            urlDBServer = "jdbc:" + DBMS + ":" + "//" + hostServer + "/" + dbname;
        }


//connect to db;
        try {

            this.conn = DriverManager.getConnection(urlDBServer, username, password);
            return true;
        } catch (SQLException e) {

            errorMessage(e.getMessage());
            e.printStackTrace();
        }
        return false;

    }

    private void errorMessage(String err) {

        System.out.println(
                "Error: " +
                err);

    }

    private void infoMessage(String info) {

        System.out.println(
                "Info: " +
                info);

    }

    public synchronized void run() {
        Thread thisThread = Thread.currentThread();

        // The body runs once per go call, because sqlThread is cleared at its end and the
        // condition then fails. Exceptions are printed and swallowed, so rs stays null after a
        // failed statement.
        while (sqlThread == thisThread) {
            try {

                rs = null;

//Creates a Statement object for sending SQL
//statements to the DataBase
                Statement stmt = conn.createStatement();

//Executes the SQL statement.
                boolean success = stmt.execute(sqlStatement);
                // execute returns true when the first result is a ResultSet and false when it is
                // an update count.
                if (success) {

//returns the current result as a ResultSet
//object
                    rs = stmt.getResultSet();
                } else {

//getUpdateCount
                    int cnt = stmt.getUpdateCount();

                    infoMessage("The number of affected data records :" + cnt);

                }

            } catch (SQLException e) {

                errorMessage(e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {

                errorMessage(e.getMessage());
                e.printStackTrace();
            }
            // Clearing the thread ends the loop and lets go start another run.
            sqlThread = null;
            sqlStatement = null;

        }

    }



    /**
     * Returns false without doing anything while a worker is still active.
     */
    public boolean go() {

        if (sqlThread == null) {

            sqlThread = new Thread(this);
            sqlThread.start();
            return true;
        }
        return false;
    }

    /**
     * Returns the row count for a query, the update count otherwise, or -1 on any exception. The
     * row count is read by moving to the last row and taking its number (25 rows gives 25), then
     * rewinding with beforeFirst so callers iterate from the start. This needs a scrollable
     * ResultSet.
     */
    public synchronized int executeSql(String sql) {


        int cnt = 0;

        try {

            rs = null;

//Creates a Statement object for sending SQL
//statements to the DataBase
            Statement stmt = conn.createStatement();

//Executes the SQL statement.
            boolean success = stmt.execute(sql);
            if (success) {

//returns the current result as a ResultSet
//object
                rs = stmt.getResultSet();
                rs.last();
                cnt = rs.getRow();
                rs.beforeFirst();
            } else {

//getUpdateCount
                cnt = stmt.getUpdateCount();

            }

            return cnt;

        } catch (SQLException e) {

            errorMessage(e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {

            errorMessage(e.getMessage());
            e.printStackTrace();
        }
        return -1;



    }

    public void setSqlStatement(String q) {

        this.sqlStatement = new String(q);
    }

    public ResultSet getResultSet() {

        return rs;
    }

    /**
     * Returns null when no result set is held, when it has zero rows, or when conversion throws
     * SQLException.
     */
    public DataAspectModel getDAM() {

        if (rs != null) {

            try {

                if (makeDataFromResultSet(rs)) {
                    return dataAspectModel;
                } else return null;

            } catch (SQLException sqle) {

                errorMessage(sqle.getMessage());
                return null;
            }

        }

        return null;
    }

    /**
     * Sizes the model from the last row number and the column count, copies the column names, then
     * walks the rows forward filling cells. For an empty result it returns false, leaving a model
     * with column names and a zero-row data array. Each cell write fires a cell-updated event.
     */
    public synchronized boolean makeDataFromResultSet(ResultSet rs) throws SQLException {


        rs.last();
        int numberOfRows = rs.getRow();
        int numberOfCols = rs.getMetaData().getColumnCount();


        dataAspectModel = new DataAspectModel();

        dataAspectModel.columnNames = new String[numberOfCols];

        for (int i = 1; i <= numberOfCols; i++) {

            dataAspectModel.columnNames[i - 1] = rs.getMetaData().getColumnName(i);
        }

        dataAspectModel.data = new Object[numberOfRows][numberOfCols];


        if (numberOfRows > 0) {

            infoMessage(" the number of selected rows :" + numberOfRows);
            // last() left the cursor on the final row; rewinding makes the first next() land on
            // row 1.
            rs.beforeFirst();
//convert each column value according to its SQL type
            for (int i = 0; i < numberOfRows; i++) {
                rs.next();
                for (int j = 1; j <= numberOfCols; j++) {

                    // JDBC columns are 1-based while model columns are 0-based, hence j - 1
                    // throughout.
                    int type = rs.getMetaData().getColumnType(j);

                    switch (type) {
                        case java.sql.Types.CHAR:
                            dataAspectModel.setValueAt(rs.getString(j), i, j - 1);
                            break;
                        case java.sql.Types.DATE:
                        case java.sql.Types.TIME:
                            dataAspectModel.setValueAt(rs.getObject(j), i, j - 1);
                            break;
                        // DECIMAL, FLOAT and DOUBLE values become a Double parsed from their
                        // string form, with SQL NULL mapped to 0.0. INTEGER uses getInt, which
                        // returns 0 for NULL.
                        case java.sql.Types.DECIMAL:
                            String result = rs.getString(j);
                            if (result == null) {
                                Double nullVal = new Double("0");
                                dataAspectModel.setValueAt(nullVal, i, j - 1);
                            } else {
                                Double realObj = new Double(result);
                                dataAspectModel.setValueAt(realObj, i, j - 1);
                            }
                            break;
                        case java.sql.Types.FLOAT:
                            Double floatObj = new Double(rs.getString(j) == null ? "0" : rs.getString(j));
                            dataAspectModel.setValueAt(floatObj, i, j - 1);
                            break;
                        case java.sql.Types.DOUBLE:
                            Double doubleObj = new Double(rs.getString(j) == null ? "0" : rs.getString(j));
                            dataAspectModel.setValueAt(doubleObj, i, j - 1);
                            break;

                        case java.sql.Types.INTEGER:
                            Integer intObj = new Integer(rs.getInt(j));
                            dataAspectModel.setValueAt(intObj, i, j - 1);

                            break;

                        default:

                            dataAspectModel.setValueAt(rs.getString(j), i, j - 1);
                            break;

                    }
                }

            }
            return true;
        }

        infoMessage("No data found ");
        return false;

    }


    /**
     * Fixed-size table model backed by the arrays that makeDataFromResultSet fills. Every cell
     * reports itself editable, and edits write straight into data.
     */
    public class DataAspectModel extends AbstractTableModel {

        String[] columnNames;
        Object[][] data;
        int NUMBER_ROWS = 0;



        /**
         * Replaces both arrays with the caller's without checking that their sizes match.
         */
        public void setTableModel(Object[][] dt,String[] colname)
        {

            data=dt;
            columnNames=colname;


        }
        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return data.length;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        public boolean isCellEditable(int row, int col) {
            return true;
        }

        public void setValueAt(Object value, int row, int col) {
            data[row][col] = value;
            fireTableCellUpdated(row, col);
        }

    }

    /**
     * Runs one query synchronously and keeps its ResultSet, then starts the worker and spins until
     * sqlThread becomes null before printing the kept rows.
     */
    public static void main(String[] args) {

        String user = "manager";
        String psswrd = "<password>";
        String db = "merit";
        String host = "localhost";

        String sqlCommand = "select  datetime,  value  from  indoor_climate  "+
                           "where  datetime >='1999-01-01' and  datetime <= '1999-03-31'  "+
                           "and  ref ='FEDERICK_04' and ic_item='DB' order by  datetime desc";


        SQLClient sql = new SQLClient(user, psswrd, host, db);
        sql.executeSql(sqlCommand);
        ResultSet result = sql.getResultSet();

        sql.go();
        while (sql.sqlThread != null) {

        }

        try {

            // Iterates the ResultSet captured before go, printing each datetime and value pair.
            while (result.next()) {

                System.out.print(result.getString("datetime") + " ");
                System.out.print(result.getString("value") + "\n");

            }
        } catch (SQLException sqle) {

            System.out.print(sqle.getMessage());
        }


    }


}
