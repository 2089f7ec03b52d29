/*
 * Fills text templates from key/value data: for each key with a value, {GB:key}...{/GB:key} or
 * {key}...{/key} blocks are unwrapped to their inner text and [GB:KEY] or [key] placeholders get
 * the value. Values come from a JSON object or a map, and every method is static and returns the
 * rewritten string. removeEmptyTokens deletes any block still wrapped, so it must run after the
 * replace methods.
 */
package com.obvizo.v2.core.common.utils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TokenSystem {
	
	
	/**
	 * A parse failure returns the content unchanged; only fields of a top-level JSON object are
	 * read, so an array changes nothing.
	 */
	public static String replaceExtendedAttributes (String content, String jsonArrayExtendedAttributes){
		
		if (jsonArrayExtendedAttributes != null && !jsonArrayExtendedAttributes.equals("")) {
			 ObjectMapper mapper = new ObjectMapper(new JsonFactory());
			 JsonNode jsonE = null;
			 try {
				jsonE = mapper.readTree(jsonArrayExtendedAttributes);
			} catch (IOException e1) {
				return content;
			}
			Iterator<Map.Entry<String, JsonNode>> nodes = jsonE.fields();
			while (nodes.hasNext()){
					Map.Entry<String, JsonNode> item = nodes.next();
					String key = item.getKey();
					// A JSON string gives its unescaped text; a JSON null becomes the text "null"
					// and is skipped, leaving its tokens untouched.
					String value=item.getValue().asText();
					// A string that reads "null" is skipped too, while an empty string still
					// unwraps blocks and blanks the placeholder.
					if(value.equals("null")) continue;
					// Unwrap {GB:key}...{/GB:key} blocks, then substitute [GB:KEY] with the value
					Pattern pattern = Pattern.compile("\\{GB:"+key+"\\}(.*?)\\{/GB:"+key+"\\}", Pattern.CASE_INSENSITIVE);
					Matcher matcher = pattern.matcher(content);
					// The matcher scans the text as it was before this loop, and each replace
					// swaps every identical copy of the block.
					while (matcher.find()) {
						content = content.replace(matcher.group(0), matcher.group(1));
					}
					// Only the upper-cased placeholder is matched, case-sensitively: key "name"
					// fills [GB:NAME] but not [GB:name]; quoteReplacement keeps a value like "$5"
					// literal.
					content = content.replaceAll("\\[GB:" + key.toUpperCase() + "\\]", Matcher.quoteReplacement(value));
			}
		}
		return content;
		}

	
	public static String replaceGBAttributes (String content, Map <String,String> attributes){
		
		if (attributes != null && !attributes.isEmpty()) {
			Iterator<Map.Entry<String, String>> nodes = attributes.entrySet().iterator();
			while (nodes.hasNext()){
					Map.Entry<String, String> item = nodes.next();
					String key = item.getKey();
					String value = item.getValue();
					// A missing, empty or "null" value erases the placeholder but leaves its
					// blocks wrapped for removeEmptyTokens; unlike the JSON variant, the key keeps
					// its own case.
					if(value==null || value.equals("") || value.equals("null") ) content = content.replaceAll("\\[GB\\:" + key + "\\]", "");
					else{
					   Pattern pattern = Pattern.compile("\\{GB\\:"+key+"\\}(.*?)\\{\\/GB\\:"+key+"\\}", Pattern.CASE_INSENSITIVE);
					   Matcher matcher = pattern.matcher(content);
					   while (matcher.find()) {
						   content = content.replace(matcher.group(0), matcher.group(1));
					   }
					   content = content.replaceAll("\\[GB\\:" + key + "\\]", Matcher.quoteReplacement(value));
					}
			}
		}
		return content;
		}
	
	public static String replaceAttributes (String content, Map <String,String> attributes){
		
		if (attributes != null && !attributes.isEmpty()) {
			Iterator<Map.Entry<String, String>> nodes = attributes.entrySet().iterator();
			while (nodes.hasNext()){
					Map.Entry<String, String> item = nodes.next();
					String key = item.getKey();
					String value = item.getValue();
					// Same rules as the GB map variant, with bare [key] placeholders and
					// {key}...{/key} blocks.
					if(value==null || value.equals("") || value.equals("null") ) content = content.replaceAll("\\[" + key + "\\]", "");
					else{
					   Pattern pattern = Pattern.compile("\\{"+key+"\\}(.*?)\\{/"+key+"\\}", Pattern.CASE_INSENSITIVE);
					   Matcher matcher = pattern.matcher(content);
					   while (matcher.find()) {
						   content = content.replace(matcher.group(0), matcher.group(1));
					   }
					   content = content.replaceAll("\\[" + key + "\\]", Matcher.quoteReplacement(value));
					}
			}
		}
		return content;
		}

	// Removes any remaining {key}...{/key} blocks
	public static String removeEmptyTokens (String content){

		// Finds each opening tag whose first character is not '/', so "{a}x{/a}" gives key "a".
		Pattern pattern = Pattern.compile("\\{([^/].*?)\\}");
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			String key = matcher.group(1);
			// The key is matched as plain text, and each block ends at its own nearest {/key}; no
			// DOTALL, so blocks crossing a line break stay.
			content = content.replaceAll("\\{" + Pattern.quote(key) + "\\}.*?\\{/"+Pattern.quote(key)+"\\}", "");
		}
		return content;
	}

}
