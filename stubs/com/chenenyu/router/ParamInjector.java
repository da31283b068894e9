// Stand-in for com.chenenyu.router.ParamInjector (chenenyu Router, not served).
package com.chenenyu.router;

/** Fills a target's {@code @InjectParam} fields; one {@code <Target>$$Router$$ParamInjector} per target class. */
public interface ParamInjector {

    void inject(Object obj);
}
