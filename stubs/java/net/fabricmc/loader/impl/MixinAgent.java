// Part of the Fabric Loader stand-in: a -javaagent that boots the real Mixin library for one side
// ("CLIENT" or "SERVER", the agent argument), adds the mod's mixin configs and transforms the
// game's classes and the mod's mixin package as they load. A failure to apply stops the JVM.
package net.fabricmc.loader.impl;

import net.fabricmc.loader.api.FabricLoader;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private MixinAgent() {}

    public static void premain(String side, Instrumentation instrumentation) throws Exception {
        FabricLoader.side = side == null || side.isEmpty() ? "CLIENT" : side;
        MixinBootstrap.init();
        for (String config : FabricLoader.getInstance().mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.factory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (name == null || !(name.startsWith("net/minecraft/") || name.startsWith("dev/rift/mixin/"))) {
                    return null;
                }
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    MixinService.loaded.add(dotted);
                    return out;
                } catch (Throwable t) {
                    // The JVM would swallow this and load the class unmixed.
                    System.err.println("Mixin failed on " + name + ":");
                    t.printStackTrace();
                    Runtime.getRuntime().halt(70);
                    return null;
                }
            }
        });
    }
}
