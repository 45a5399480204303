// Stand-in of the host platform's licence, read only: its JSON body.
package com.fr.regist;

import com.fr.json.JSONObject;

public abstract class License {

    public abstract JSONObject getJSONObject();
}
