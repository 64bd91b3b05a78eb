// A stand-in for the agency's SQL Server, which can't be had here: a JDBC driver that takes the
// jdbc:jtds:sqlserver: URL that More connects to and hands each connection to a new in-memory H2
// database in SQL Server mode, filled from stubs/capicity.sql. Register it before More loads jTDS.
package sqlserver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class SqlServerStandIn extends org.h2.Driver {
    private static boolean registered;

    public static synchronized void register() throws SQLException {
        if (!registered) {
            DriverManager.registerDriver(new SqlServerStandIn());
            registered = true;
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Connection connection = super.connect("jdbc:h2:mem:;MODE=MSSQLServer", new Properties());
        connection.createStatement().execute("RUNSCRIPT FROM 'stubs/capicity.sql' CHARSET 'UTF-8'");
        return connection;
    }

    @Override
    public boolean acceptsURL(String url) {
        return url.startsWith("jdbc:jtds:sqlserver:");
    }
}
