/*
 * Holds request values in a string map, with the raw request JSON stored under "request"; keys not
 * set directly are looked up as top-level fields of that JSON. It can wrap the "response" value in
 * a Response and build an insert statement for txn_master. The statement's placeholder values are
 * collected in a list that getSQLParams returns afterwards, so getSQL must run before that list is
 * read.
 */
package com.solvero.txngw.core;

import com.solvero.txngw.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Request {
    private HashMap<String, String> dataMap = new HashMap<>();
    private ArrayList<String> sqlParams = new ArrayList<>();

    /**
     * Values put by setParam or the constructor win; otherwise the stored JSON is parsed again on
     * every call, and null comes back for an absent key or for text that fails to parse.
     */
    public String getParam(String key) {
        if(dataMap.containsKey(key)) return dataMap.get(key);

        String reqData = dataMap.get("request");
        JSONParser p = new JSONParser();

        try {
            JSONObject o = (JSONObject) p.parse(reqData);
            // Objects.toString with a null default keeps a JSON null as null rather than the text
            // "null".
            if (o.containsKey(key)) return Objects.toString(o.get(key), null);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setParam(String key, String val) {
        dataMap.put(key, val);
    }

    public Request(String reqData) {
        dataMap.put("request", reqData);
    }

    public Request() {

    }

    public Response createResponse() {
        return new Response(getParam("response"));
    }

    public String getSQL(String type) {
        StringBuilder sb = new StringBuilder();
        // Clearing first means the list only ever reflects the most recent getSQL call.
        sqlParams.clear();

        // Any type other than "insert" yields an empty string and an empty parameter list.
        if(type.equals("insert")) {
            sb.append("INSERT INTO txn_master ");
            sb.append("(");
            sb.append("txn_type, ");
            sb.append("txn_dt, ");
            sb.append("status, ");
            sb.append("retry_count");
            sb.append(") ");

            sb.append("VALUES (");
            sb.append("?");
            sqlParams.add(getParam("op_code")); // FIXME: Map operation to txn_type
            // Time, status 'P' and retry count 0 go into the SQL text as literals, so only op_code
            // is bound and the list holds one entry.
            sb.append(", '" + Utils.getCurrentJavaSqlTimestamp() + "'");
            sb.append(", 'P'");
            sb.append(", 0)");
        }

        return sb.toString();
    }

    public ArrayList<String> getSQLParams() {
        return sqlParams;
    }
}
