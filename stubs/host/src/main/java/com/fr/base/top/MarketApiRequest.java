// Stand-in of the host platform's market API request: a method name and its text parameters.
package com.fr.base.top;

import java.util.Map;

public interface MarketApiRequest {

    String getApiMethodName();

    Map<String, String> getTextParams();
}
