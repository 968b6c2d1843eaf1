// Stand-in for robobinding's aspectj marker (not served): marks a presentation model class.
package org.robobinding.aspects;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PresentationModel {
}
