// Stand-in for robobinding's annotation package (robobinding 0.8.4 has it elsewhere): names the properties a getter depends on.
package org.robobinding.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DependsOnStateOf {
    String[] value();
}
