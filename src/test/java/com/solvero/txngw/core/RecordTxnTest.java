/*
 * Checks that RequestResponse and Request build SQL that records transactions in txn_master.
 * Without txn_id, getSQL(null) inserts a row whose txn_type is the op_code, with status P,
 * retry_count 0 and null target fields. Once txn_id and the response params are set, the same call
 * updates that row: code "0" gives status S and "51" gives F.
 */
package com.solvero.txngw.core;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.junit.Test;

public class RecordTxnTest {

    private static void exec(Connection c, String sql, ArrayList<String> params) throws Exception {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.size(); i++) ps.setString(i + 1, params.get(i));
        ps.executeUpdate();
    }

    private static String row(Statement st, int id) throws Exception {
        // String concatenation turns SQL NULL columns into "null", which the expected strings rely
        // on.
        ResultSet rs = st.executeQuery("SELECT txn_type, status, retry_count, target_response_code, target_response_desc FROM txn_master WHERE txn_id = " + id);
        rs.next();
        return rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4) + " " + rs.getString(5);
    }

    @Test
    public void recordsTransactions() throws Exception {
        Connection c = DriverManager.getConnection("jdbc:h2:mem:record;MODE=MariaDB");
        Statement st = c.createStatement();
        st.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");

        RequestResponse a = new RequestResponse("{\"op_code\":1}");
        RequestResponse b = new RequestResponse("{\"op_code\":2}");
        exec(c, a.getSQL(null), a.getSQLParams());
        exec(c, b.getSQL(null), b.getSQLParams());
        // Rows 1 and 2 rely on the fresh schema assigning keys in insert order.
        assertEquals("1 P 0 null null", row(st, 1));
        assertEquals("2 P 0 null null", row(st, 2));

        a.setParam("txn_id", "1");
        a.setParam("response_code", "0");
        a.setParam("response_desc", "Approved");
        b.setParam("txn_id", "2");
        b.setParam("response_code", "51");
        b.setParam("response_desc", "Don't honour");
        // These calls now produce updates because txn_id is set on both objects.
        exec(c, a.getSQL(null), a.getSQLParams());
        exec(c, b.getSQL(null), b.getSQLParams());
        assertEquals("1 S 0 0 Approved", row(st, 1));
        assertEquals("2 F 0 51 Don't honour", row(st, 2));

        Request r = new Request("{\"op_code\":3}");
        // Request with the "insert" selector produces the same insert as RequestResponse without
        // txn_id.
        exec(c, r.getSQL("insert"), r.getSQLParams());
        assertEquals("3 P 0 null null", row(st, 3));
        c.close();
    }
}
