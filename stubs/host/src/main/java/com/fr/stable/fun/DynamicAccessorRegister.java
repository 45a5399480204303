// Stand-in of the host platform's source of runtime accessors.
package com.fr.stable.fun;

import java.util.List;

public interface DynamicAccessorRegister {

    List<DynamicAccessor> register();
}
