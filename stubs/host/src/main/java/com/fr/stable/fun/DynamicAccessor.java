// Stand-in of the host platform's runtime accessor: the class and methods it watches and what runs after them.
package com.fr.stable.fun;

import com.fr.third.net.bytebuddy.matcher.ElementMatcher;

import java.lang.reflect.Method;

public interface DynamicAccessor {

    String target();

    ElementMatcher.Junction[] methods();

    void runAfterExecute(Method method, Object[] args, Object returned);
}
