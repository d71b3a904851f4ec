// Stand-in for a Graph API response; no Graph server is reachable here, so it carries no data.
package com.facebook;

public class Response {
	Response() {
	}
}
