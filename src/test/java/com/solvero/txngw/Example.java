/*
 * Runs one transaction end to end against an in-memory H2 database in MariaDB mode. The request
 * JSON from the first argument is recorded, its generated key becomes txn_id, and a lambda
 * RequestHandler answers with the code and description from the second and third arguments. The
 * outcome is written back, then every txn_master row and the response are printed.
 */
package com.solvero.txngw;

import com.solvero.txngw.core.RequestHandler;
import com.solvero.txngw.core.RequestResponse;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;

import org.json.simple.JSONObject;

// args: a request JSON, the target's response code and its desc.
public class Example {
    /**
     * Binds each parameter as a string in order; JDBC indexes start at 1, so params.get(0) fills
     * placeholder 1.
     */
    static PreparedStatement prepare(Connection c, String sql, ArrayList<String> params) throws Exception {
        System.out.println(sql + " " + params);
        PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        for (int i = 0; i < params.size(); i++) ps.setString(i + 1, params.get(i));
        return ps;
    }

    public static void main(String[] args) throws Exception {
        Connection c = DriverManager.getConnection("jdbc:h2:mem:example;MODE=MariaDB");
        Statement st = c.createStatement();
        // The in-memory database exists only while c is open, so the schema is loaded on each run.
        st.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");

        RequestResponse reqRes = new RequestResponse(args[0]);
        PreparedStatement ps = prepare(c, reqRes.getSQL(null), reqRes.getSQLParams());
        ps.executeUpdate();
        ResultSet keys = ps.getGeneratedKeys();
        // The cursor starts before the first row, so next() moves onto the generated key before it
        // is read.
        keys.next();
        // Setting txn_id after the insert makes the next getSQL(null) update this row instead of
        // inserting another one.
        reqRes.setParam("txn_id", keys.getString(1));

        RequestHandler target = rr -> {
            JSONObject answer = new JSONObject();
            answer.put("response_code", args[1]);
            answer.put("response_desc", args[2]);
            rr.setParam("response_code", args[1]);
            rr.setParam("response_desc", args[2]);
            rr.setParam("response", answer.toJSONString());
            return rr;
        };
        reqRes = target.handle(reqRes);

        prepare(c, reqRes.getSQL(null), reqRes.getSQLParams()).executeUpdate();

        ResultSet rs = st.executeQuery("SELECT * FROM txn_master");
        ResultSetMetaData md = rs.getMetaData();
        while (rs.next()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                sb.append(md.getColumnLabel(i) + "=" + rs.getString(i) + " ");
            }
            System.out.println(sb.toString().trim());
        }
        // createResponse carries the stored "response" JSON unchanged, as RequestResponseTest also
        // checks.
        System.out.println(reqRes.createResponse().getResponse());
        c.close();
    }
}
