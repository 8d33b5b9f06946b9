// Stand-in for StationAPI's @Entrypoint: how the event bus takes an entrypoint class.
package net.modificationstation.stationapi.api.mod.entrypoint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Entrypoint {
    EventBusPolicy eventBus() default @EventBusPolicy;
}
