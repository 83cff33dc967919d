/*
 * Reports whether a string parses as a JSON object; any parse exception, including one for a JSON
 * array, gives false.
 */
package net.alrelix.utils;

import org.json.JSONObject;

public class JSONUtil
{
    public static boolean isValidJSONObject(String obj)
    {
        try
        {
            new JSONObject(obj);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
