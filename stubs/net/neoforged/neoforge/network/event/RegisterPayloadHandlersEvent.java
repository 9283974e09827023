// Stands in for NeoForge's payload registration event.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    // Client and server run in this one process from one registration, so their versions always agree.
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
