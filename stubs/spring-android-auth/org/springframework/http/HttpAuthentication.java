// Stand-in for Spring for Android's HttpAuthentication (not in the served spring-web 4.3): the value
// of an Authorization header.
package org.springframework.http;

public abstract class HttpAuthentication {

    public abstract String getHeaderValue();
}
