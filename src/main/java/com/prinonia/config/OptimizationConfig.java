/*
 * Declares the mod's common config spec and exposes each setting through a static getter. A static
 * initialiser hands a builder to Common, whose constructor defines every key inside one
 * "optimizations" section and keeps the value handles; the built spec is published as SPEC. Each
 * getter passes its handle and the matching default constant to one of two read overloads, which
 * fall back to that default when the value cannot be read yet. Callers go through these getters on
 * each use, and nothing in this class keeps a copy of a setting.
 */
package com.prinonia.config;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Performance levers for the common config.
 *
 * <p>Every setting preserves the behaviour it replaces unless the label says otherwise.
 * {@link #enabled()} turns the entire mod off; individual settings let you disable one
 * optimization without dropping the others.
 *
 * <p>Reads return the default while the config value is not available, so a mixin that fires
 * during early startup can never throw out of a tick.
 */
public final class OptimizationConfig {
    /**
     * Built spec holding every key defined by Common; the handles kept in COMMON belong to it, so
     * they only become readable once this spec is loaded.
     */
    public static final ModConfigSpec SPEC;
    private static final Common COMMON;

    static {
        // configure runs Common's constructor against the builder and then builds the spec,
        // returning both, so COMMON and SPEC always come from the same build and are assigned
        // together.
        Pair<Common, ModConfigSpec> pair = new ModConfigSpec.Builder().configure(Common::new);
        COMMON = pair.getLeft();
        SPEC = pair.getRight();
    }

    /**
     * Defines the keys and holds their handles; it is only constructed through configure above.
     */
    private static final class Common {
        /**
         * Each default constant is used twice: as the value given to define or defineInRange, and
         * as the fallback in read. Changing one here therefore changes both the file default and
         * the early-startup value.
         */
        private static final boolean ENABLED_DEFAULT = true;
        private static final int DRAGONFORGE_LURE_INTERVAL_DEFAULT = 20;
        private static final boolean DRAGONFORGE_ASSEMBLED_CACHE_DEFAULT = true;
        private static final boolean LIMIT_BREATH_DESTRUCTION_DEFAULT = false;
        private static final int BREATH_DESTRUCTION_PER_TICK_DEFAULT = 6;
        private static final int DRAGON_VIEW_SCAN_INTERVAL_DEFAULT = 4;
        private static final int AI_SEARCH_INTERVAL_DEFAULT = 8;
        private static final int MULTIPART_PUSH_INTERVAL_DEFAULT = 4;

        /**
         * Handles into the spec, not values; read calls get() on them every time a getter runs.
         */
        private final ModConfigSpec.BooleanValue enabled;
        private final ModConfigSpec.IntValue dragonforgeLureIntervalTicks;
        private final ModConfigSpec.BooleanValue dragonforgeAssembledCache;
        private final ModConfigSpec.BooleanValue limitDragonBreathDestruction;
        private final ModConfigSpec.IntValue dragonBreathDestructionPerTick;
        private final ModConfigSpec.IntValue dragonViewScanIntervalTicks;
        private final ModConfigSpec.IntValue aiSearchIntervalTicks;
        private final ModConfigSpec.IntValue multipartPushIntervalTicks;

        private Common(ModConfigSpec.Builder builder) {
            // Every key below lands under the "optimizations" section; this push must stay matched
            // by the pop at the end of the constructor.
            builder.comment("Ice and Fire - Ultimate Optimization").push("optimizations");

            this.enabled = builder
                    .comment("Master switch. false restores stock Ice And Fire behaviour completely,",
                            "as if this mod were not installed at all.")
                    .define("enabled", ENABLED_DEFAULT);

            // Range 1 to 200. The default 20 means one scan per second at the standard 20 ticks
            // per second, so 200 means one scan every 10 seconds.
            this.dragonforgeLureIntervalTicks = builder
                    .comment("An assembled Dragon Forge input block runs a 100x100x100 entity scan and a",
                            "world raycast on EVERY tick. This is how many ticks to wait between scans.",
                            "20 = once a second, which is far more often than a dragon can meaningfully",
                            "react. Set to 1 for Ice And Fire's stock every-tick behaviour.")
                    .defineInRange("dragonforgeLureIntervalTicks", DRAGONFORGE_LURE_INTERVAL_DEFAULT, 1, 200);

            this.dragonforgeAssembledCache = builder
                    .comment("DragonForgeBlockEntity.tick calls assembled() four times per tick, and each",
                            "call walks the whole multiblock - roughly 26 block reads - so about 104 block",
                            "reads per tick per forge. Nothing can change the structure between those four",
                            "calls, so this caches the first answer for the rest of the tick.",
                            "This is deduplication, not throttling: the value is never older than the tick",
                            "that reads it, so turning this off only costs performance and changes nothing.")
                    .define("dragonforgeAssembledCache", DRAGONFORGE_ASSEMBLED_CACHE_DEFAULT);

            // The only boolean here that defaults to false, so a fresh config keeps stock breath
            // destruction.
            this.limitDragonBreathDestruction = builder
                    .comment("OFF BY DEFAULT because this one changes the game.",
                            "A scorching dragon calls destroyAreaBreath up to ~100 times per tick, and each",
                            "call streams a 27/125/343 block box, rolls a random per block, and queries an",
                            "AABB for LivingEntity to damage. That is the breath weapon doing its job - it is",
                            "what carves the tunnel - so it is left alone unless you ask for a ceiling. When",
                            "on, only the first few boxes per dragon per tick are destroyed; the aim, particles",
                            "and sound are untouched, so the dragon just carves less per tick. Useful when",
                            "several adult dragons are scorching at once.")
                    .define("limitDragonBreathDestruction", LIMIT_BREATH_DESTRUCTION_DEFAULT);

            // Bounded 1 to 100, matching the ceiling of about 100 calls per tick named in its
            // comment, so even the top setting is no tighter than that ceiling.
            this.dragonBreathDestructionPerTick = builder
                    .comment("How many destroyAreaBreath boxes a single dragon may carve per tick when",
                            "limitDragonBreathDestruction is on. Ice And Fire's ceiling is about 100; the",
                            "stock behaviour is unlimited. 4-10 keeps a tunnel forming at a believable rate.",
                            "Has no effect while limitDragonBreathDestruction is off.")
                    .defineInRange("dragonBreathDestructionPerTick", BREATH_DESTRUCTION_PER_TICK_DEFAULT, 1, 100);

            this.dragonViewScanIntervalTicks = builder
                    .comment("A flying dragon calls DragonUtils.getBlockInView / getWaterBlockInView whenever",
                            "it needs a new flight target, and getBlockInViewEscort while escorting its",
                            "owner; while hovering over ground or landing this can happen every tick. Each",
                            "is a ten-iteration search that allocates a BlockPos and a Vec3 per iteration,",
                            "samples the heightmap and raycasts. This is how many ticks to reuse one answer",
                            "for. A dragon moves well under a block per tick, so 2-8 is invisible; 1",
                            "disables the reuse. Raising it also reduces how often the method's internal",
                            "random draws happen, so the world's random sequence downstream shifts.")
                    .defineInRange("dragonViewScanIntervalTicks", DRAGON_VIEW_SCAN_INTERVAL_DEFAULT, 1, 200);

            // One interval shared by several mixins; at 1 the mate, sand and friend-count mixins
            // return early from both their lookup and their store, so the search runs every call.
            this.aiSearchIntervalTicks = builder
                    .comment("Several Ice And Fire goals run a search from canUse, which GoalSelector polls",
                            "every single tick, and cache nothing:",
                            "  DragonAIMateGoal.getNearbyMate        - entity query over an AABB inflated by 180",
                            "  HippogryphAIMateGoal.getNearbyMate    - entity query over an AABB inflated by 8",
                            "  DeathWormAIFindSandTargetGoal         - triple loop, up to 51x51x51 = 132,651 blocks",
                            "  SirenAIFindWaterTargetGoal            - triple loop, 11x11x11 = 1,331 blocks",
                            "  CockatriceEntity.getFriendsCount      - entity query per tick while staring",
                            "This is how many ticks one answer is reused for. The searches pick a mate, a patch",
                            "of sand or a patch of water; none of them changes meaningfully inside a fraction",
                            "of a second. Set to 1 to disable the reuse.")
                    .defineInRange("aiSearchIntervalTicks", AI_SEARCH_INTERVAL_DEFAULT, 1, 200);

            // Range 1 to 200; 1 keeps the per-tick push, and larger values lengthen the gap
            // between pushes for a part.
            this.multipartPushIntervalTicks = builder
                    .comment("MultipartPartEntity.collideWithNearbyEntities runs on the server every tick per",
                            "part and allocates an AABB, an entity query and a stream pipeline to push",
                            "entities out of the part. DragonPartEntity overrides it to nothing; the sea",
                            "serpent has nine parts, the death worm seven, a hydra up to eighteen, and slow",
                            "parts call the method twice per tick. Pushes are now limited to one per part per",
                            "interval and staggered by part id so they do not all land on the same tick.",
                            "1 = every tick (stock), 4 means an entity may overlap a segment a little longer",
                            "before being nudged out.")
                    .defineInRange("multipartPushIntervalTicks", MULTIPART_PUSH_INTERVAL_DEFAULT, 1, 200);

            // Closes the "optimizations" section; configure builds the spec only after this
            // constructor returns.
            builder.pop();
        }
    }

    /**
     * Static holder only; never instantiated.
     */
    private OptimizationConfig() {
    }

    /**
     * Each injector in these mixins checks this first and returns before touching any cache when
     * it is false.
     */
    public static boolean enabled() {
        return read(Common.ENABLED_DEFAULT, COMMON.enabled);
    }

    /**
     * Every getter pairs its handle with the same default constant used in Common, so the value
     * returned before load always equals the file default.
     */
    public static int dragonforgeLureIntervalTicks() {
        return read(Common.DRAGONFORGE_LURE_INTERVAL_DEFAULT, COMMON.dragonforgeLureIntervalTicks);
    }

    public static boolean dragonforgeAssembledCache() {
        return read(Common.DRAGONFORGE_ASSEMBLED_CACHE_DEFAULT, COMMON.dragonforgeAssembledCache);
    }

    public static boolean limitDragonBreathDestruction() {
        return read(Common.LIMIT_BREATH_DESTRUCTION_DEFAULT, COMMON.limitDragonBreathDestruction);
    }

    public static int dragonBreathDestructionPerTick() {
        return read(Common.BREATH_DESTRUCTION_PER_TICK_DEFAULT, COMMON.dragonBreathDestructionPerTick);
    }

    public static int dragonViewScanIntervalTicks() {
        return read(Common.DRAGON_VIEW_SCAN_INTERVAL_DEFAULT, COMMON.dragonViewScanIntervalTicks);
    }

    public static int aiSearchIntervalTicks() {
        return read(Common.AI_SEARCH_INTERVAL_DEFAULT, COMMON.aiSearchIntervalTicks);
    }

    public static int multipartPushIntervalTicks() {
        return read(Common.MULTIPART_PUSH_INTERVAL_DEFAULT, COMMON.multipartPushIntervalTicks);
    }

    /**
     * ModConfigSpec values throw IllegalStateException from get() before the config is loaded;
     * that case returns the fallback instead. For example, enabled() called during early startup
     * yields true from ENABLED_DEFAULT. Any other exception still propagates.
     */
    private static boolean read(boolean fallback, ModConfigSpec.BooleanValue value) {
        try {
            return value.get();
        } catch (IllegalStateException ignored) {
            return fallback;
        }
    }

    /**
     * Same rule for integer settings: before load, aiSearchIntervalTicks() returns 8, so the
     * caches run with the default interval.
     */
    private static int read(int fallback, ModConfigSpec.IntValue value) {
        try {
            return value.get();
        } catch (IllegalStateException ignored) {
            return fallback;
        }
    }
}
