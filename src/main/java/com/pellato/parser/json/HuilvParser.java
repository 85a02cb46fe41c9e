/*
 * A JSONStringer subclass that declares no members of its own.
 */
package com.pellato.parser.json;

import org.json.JSONStringer;

public class HuilvParser extends JSONStringer {
}
