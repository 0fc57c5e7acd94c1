// Stand-in for the host: the Fabric Loader's start-up, as a java agent. It puts the jars of mods/ on the
// class path, starts the real Mixin library with every mod's mixins config and passes each net.minecraft
// class through Mixin's transformer as it loads.
package net.fabricmc.loader.impl;

import java.io.File;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.jar.JarFile;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) throws Exception {
        File[] jars = new File("mods").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) for (File jar : jars) inst.appendToSystemClassLoaderSearch(new JarFile(jar));

        MixinBootstrap.init();
        for (ModMetadata mod : ModMetadata.all()) {
            for (String config : mod.mixins) Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || !name.startsWith("net/minecraft/")) return null;
                String dotted = name.replace('/', '.');
                StandInMixinService.LOADED.add(dotted);
                return transformer.transformClassBytes(dotted, dotted, bytes);
            }
        });
    }
}
