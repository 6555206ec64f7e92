/*
 * Keeps request values in a string map, with the raw request JSON under "request" as the fallback
 * source for any key not set directly. getSQL chooses the statement from whether a txn_id is
 * present. Without one, it inserts a new pending txn_master row; with one, it updates that row's
 * status and target response code and description. Placeholder values are gathered in sqlParams in
 * the same order as the question marks, to be read through getSQLParams after getSQL runs.
 */
package com.solvero.txngw.core;

import com.solvero.txngw.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class RequestResponse {
    private HashMap<String, String> dataMap = new HashMap<>();
    private ArrayList<String> sqlParams = new ArrayList<>();

    public String getParam(String key) {

        if(dataMap.containsKey(key)) {
            return dataMap.get(key);
        }

        String reqData = dataMap.get("request");
        JSONParser p = new JSONParser();

        try {
            JSONObject o = (JSONObject) p.parse(reqData);
            // JSON numbers and booleans come back in their string form, so a numeric 0 becomes
            // "0", which is the text getStatus compares against.
            if (o.containsKey(key)) return o.get(key).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setParam(String key, String val) {
        dataMap.put(key, val);
    }

    public RequestResponse(String reqData) {
        dataMap.put("request", reqData);
    }

    public RequestResponse() {

    }

    public Response createResponse() {
        return new Response(getParam("response"));
    }

    public String getSQL(String type) {
        StringBuilder sb = new StringBuilder();
        // Clearing first means the parameter list matches only the statement built by this call.
        sqlParams.clear();

        // Only the presence of txn_id decides between insert and update.
        String txnId = getParam("txn_id");

        if(txnId == null) {
            sb.append("INSERT INTO txn_master ");
            sb.append(" (");
            sb.append("txn_type, ");
            sb.append("txn_dt, ");
            sb.append("status, ");
            sb.append("retry_count");
            sb.append(") ");

            sb.append("VALUES (");
            sb.append("?");
            sqlParams.add(getParam("op_code")); // FIXME: Map operation to txn_type
            sb.append(", '" + Utils.getCurrentJavaSqlTimestamp() + "'");
            sb.append(", 'P'");
            sb.append(", 0)");
        } else {
            sb.append("UPDATE txn_master SET ");
            // Status is written into the SQL as a literal; the three bound values follow in
            // placeholder order: response_code, response_desc, txn_id.
            sb.append("status = '" + getStatus() + "', ");
            sb.append("target_response_code = ?, ");
            sb.append("target_response_desc = ?");
            sb.append(" WHERE txn_id = ?");
            sqlParams.add(getParam("response_code"));
            sqlParams.add(getParam("response_desc"));
            sqlParams.add(txnId);
        }

        return sb.toString();
    }

    public ArrayList<String> getSQLParams() {
        return sqlParams;
    }

    /**
     * Returns 'S' only when response_code is exactly "0"; for example, "00" or "1" gives 'F'.
     */
    char getStatus() {
        return getParam("response_code").equals("0") ? 'S' : 'F';
    }
}
