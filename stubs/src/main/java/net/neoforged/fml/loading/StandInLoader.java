// Stand-in for NeoForge's mod loader (FML), which no registry serves. It does the host's part for a mod and no
// more. As a java agent (-javaagent:prinonia-stubs.jar) it starts the real Mixin runtime, adds every mixin config
// that a META-INF/neoforge.mods.toml on the class path names, and applies them to classes as they load. Its main
// constructs each mod's @Mod class with the mod event bus and a ModContainer whose configs load from config/,
// then runs the stand-in server for the ticks given (default 100).
package net.neoforged.fml.loading;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraft.server.StandInServer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class StandInLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    /** Packages that no mixin may target: the JDK, and Mixin and ASM themselves. */
    private static final List<String> NOT_TRANSFORMED = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/asm/");

    private StandInLoader() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        // The game's log: Log4j's own simple logger, on stderr.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        MixinBootstrap.init();
        for (ModFile modFile : modFiles())
            for (UnmodifiableConfig mixins : modFile.list("mixins"))
                Mixins.addConfiguration(mixins.get("config"));
        // Configs with no target go to the DEFAULT phase; Mixin starts in PREINIT and moves on only when a
        // launcher moves it, as NeoForge's does before the game's classes load.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = ((StandInMixinService) MixinService.getService()).createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                                    byte[] bytes) {
                if (loader == null || name == null || NOT_TRANSFORMED.stream().anyMatch(name::startsWith))
                    return null;
                try {
                    String className = name.replace('/', '.');
                    byte[] transformed = transformer.transformClassBytes(className, className, bytes);
                    return transformed == bytes ? null : transformed;
                } catch (Throwable t) {
                    // The JVM would drop this and load the class unmixed; a failed mixin stops the game instead.
                    System.err.println("[StandInLoader] applying mixins to " + name + " failed:");
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    public static void main(String[] args) throws Exception {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 100;
        constructMods(BusBuilder.builder().build(), Path.of("config"));
        StandInServer.run(ticks, System.out);
    }

    /** Constructs the @Mod class of every mod that a mods.toml names, as NeoForge does; returns the instances. */
    public static List<Object> constructMods(IEventBus modEventBus, Path configDir) throws Exception {
        List<Object> mods = new ArrayList<>();
        for (ModFile modFile : modFiles())
            for (UnmodifiableConfig mod : modFile.list("mods")) {
                Class<?> entry = modFile.findModClass(mod.get("modId"));
                mods.add(entry.getConstructor(IEventBus.class, ModContainer.class)
                        .newInstance(modEventBus, new ModContainer(configDir)));
            }
        return mods;
    }

    private static List<ModFile> modFiles() throws Exception {
        List<ModFile> modFiles = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources(MODS_TOML)))
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                modFiles.add(new ModFile(url.toURI(), TomlFormat.instance().createParser().parse(reader)));
            }
        return modFiles;
    }

    /** A mod file: the class folder that holds a mods.toml, and what that file says. */
    private record ModFile(URI modsToml, UnmodifiableConfig metadata) {
        List<UnmodifiableConfig> list(String key) {
            List<UnmodifiableConfig> entries = this.metadata.get(key);
            return entries != null ? entries : List.of();
        }

        /** The class that carries @Mod(modId), found by reading the mod file's classes without loading them. */
        Class<?> findModClass(String modId) throws Exception {
            Path root = Path.of(this.modsToml).getParent().getParent();
            String descriptor = Type.getDescriptor(Mod.class);
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node,
                            ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                    for (AnnotationNode annotation : node.visibleAnnotations != null ? node.visibleAnnotations
                            : List.<AnnotationNode>of())
                        if (annotation.desc.equals(descriptor) && modId.equals(annotation.values.get(1)))
                            return Class.forName(node.name.replace('/', '.'));
                }
            }
            throw new ClassNotFoundException("no @Mod(\"" + modId + "\") class beside " + this.modsToml);
        }
    }
}
