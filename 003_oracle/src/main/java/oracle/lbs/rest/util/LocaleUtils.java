/*
 * Turns message-bundle keys into JSON status documents for REST responses. A success document is
 * first built as a text template, then reparsed with Jackson so that an optional "response" field
 * can be added, and is finally written out indented. Error documents are built only by string
 * concatenation and never pass through Jackson. Every title is the text from MSBundle.getMsg(key)
 * with its first 17 characters dropped, so each key used must map to a message at least that long.
 */
package oracle.lbs.rest.util;

import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import oracle.lbs.mapserver.core.MSBundle;

public  class LocaleUtils
{
    /**
     * Shared worker for the three public successToJson overloads. If both response and
     * jsonResponse are non-null, only the string is used. Any IOException from parsing or writing
     * discards the success document and returns the MAPVIEWER-09001 error document instead.
     */
    private static String successToJson(String key, String response, JsonNode jsonResponse)
    {
        //key is SuccessCode
        String result =
            "{\n" +
            "\t\"status\": \"success\",\n" +
            "\t\"title\": \"" + MSBundle.getMsg(key).substring(17) + "\",\n" +
            "\t\"o:successCode\": \"" + key + "\"\n" +
            "}";
        try
        {
            ObjectMapper mapper = new ObjectMapper();
            mapper.enable(SerializationFeature.INDENT_OUTPUT);
            // The cast holds because the template above always starts a JSON object, so readTree
            // yields an ObjectNode when parsing succeeds.
            ObjectNode json = (ObjectNode)mapper.readTree(result);

            if (response != null)
            {
                json.put("response", response);
            }
            else if (jsonResponse != null)
            {
                json.put("response", jsonResponse);
            }
            // Because INDENT_OUTPUT is enabled, the returned text uses Jackson's indentation and
            // not the tab layout of the template.
            result = mapper.writeValueAsString(json);
        }
        catch (IOException e)
        {
            // The key is reassigned so that both the fallback title and the o:errorCode field
            // refer to the fallback code and not to the caller's key.
            key = "MAPVIEWER-09001";
            result =
                "{\n" +
                "    \"status\": \"error\",\n" +
                "    \"title\": \"" + MSBundle.getMsg(key).substring(17) + "\",\n" +
                "    \"type\": \"HTTP://www.w3.org/Protocols/rfc2616/rfc2616-sec10.html#sec10.4.1\",\t\n" +
                "    \"o:errorCode\": \"" + key + "\"\n" +
                "}";
        }
        return result;
    }

    public static String successToJson(String key, String response)
    {
        return successToJson(key, response, null);
    }

    public static String successToJson(String key, JsonNode jsonResponse)
    {
        return successToJson(key, null, jsonResponse);
    }

    public static String successToJson(String key)
    {
        return successToJson(key, null, null);
    }


    /**
     * The title and key are inserted as they are, without JSON escaping; only the detail field of
     * the two-argument overload is escaped.
     */
    public static String errorToJson(String key)
    {
        //key is ErrorCode
        String result =
            "{\n" +
            "    \"status\": \"error\",\n" +
            "    \"title\": \"" + MSBundle.getMsg(key).substring(17) + "\",\n" +
            "    \"type\": \"HTTP://www.w3.org/Protocols/rfc2616/rfc2616-sec10.html#sec10.4.1\",\n" +
            "    \"o:errorCode\": \"" + key + "\"\n" +
            "}";
        return result;
    }

    /**
     * Same document as errorToJson(key), plus a detail field holding the string (escaped for JSON).
     */
    public static String errorToJson(String key, String detail)
    {
        //key is ErrorCode
        String result =
            "{\n" +
            "    \"status\": \"error\",\n" +
            "    \"title\": \"" + MSBundle.getMsg(key).substring(17) + "\",\n" +
            "    \"type\": \"HTTP://www.w3.org/Protocols/rfc2616/rfc2616-sec10.html#sec10.4.1\",\n" +
            "    \"o:errorCode\": \"" + key + "\",\n" +
            "    \"detail\": \"" + new String(JsonStringEncoder.getInstance().quoteAsString(String.valueOf(detail))) + "\"\n" +
            "}";
        // A null detail passes through String.valueOf as the text null, so the field then holds
        // "null" rather than being left out.
        return result;
    }
}
