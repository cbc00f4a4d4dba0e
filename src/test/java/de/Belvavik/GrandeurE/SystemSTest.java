/*
 * Drives the GrandeurExplosion plug-in end to end. Before each test a new server is made in a
 * temporary folder, registered as the one Bukkit returns, and made to load the plug-in from the
 * test class path's plugin.yml. Tests then fire click, place and explosion events and advance the
 * scheduler tick by tick. They check the tick-stamped lines collected in server.output, along with
 * block types, the held stack and the config file. The helpers filter that output by substring,
 * create players at 0 64 0 with chosen permissions, and fire interact events through the plug-in
 * manager.
 */
package de.Belvavik.GrandeurE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the plug-in in the stand-in server, loaded from its plugin.yml as a server loads it. */
public class SystemSTest {
    private static final String PERMISSION = "grandeurexplosion.throw";

    /**
     * A new folder for each test, so no server sees a config.yml that an earlier test wrote or
     * edited.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Server server;
    private World world;

    @Before
    public void start() throws Exception {
        server = new Server(folder.getRoot());
        world = server.getWorld();
        // This must come before loadPlugin and before any event, since the player, world and
        // console classes log through Bukkit.getServer().
        Bukkit.setServer(server);
        server.loadPlugin(getClass().getClassLoader());
    }

    /**
     * Collects every output line that contains part, in print order; when none do it gives an
     * empty list, which several tests assert.
     */
    private List<String> lines(String part) {
        List<String> found = new ArrayList<String>();
        for (String line : server.output) {
            if (line.contains(part)) {
                found.add(line);
            }
        }
        return found;
    }

    /**
     * Every player stands at 0 64 0; the throw test expects the dropped TNT one block higher, at 0
     * 65 0.
     */
    private Player join(String name, String... permissions) {
        return new Player(name, new Location(world, 0, 64, 0), Arrays.asList(permissions));
    }

    private void click(Player player, Action action) {
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, action));
    }

    @Test
    public void enablePrintsLoadingLinesAndWritesTheDefaultConfig() {
        // Two hundred ticks reach the last line, stamped 200; the whole output is compared, so any
        // extra or reordered line fails.
        server.getScheduler().tick(200);
        assertEquals(Arrays.asList("[20] console: §e[GrandeurExplosion] Loading..",
                "[30] console: §e[GrandeurExplosion] 9%", "[40] console: §e[GrandeurExplosion] 12%",
                "[50] console: §e[GrandeurExplosion] 25%", "[60] console: §e[GrandeurExplosion] 33%",
                "[70] console: §e[GrandeurExplosion] 39%", "[80] console: §e[GrandeurExplosion] 54%",
                "[90] console: §e[GrandeurExplosion] 66%", "[100] console: §e[GrandeurExplosion] 82%",
                "[110] console: §e[GrandeurExplosion] 94%", "[130] console: §e[GrandeurExplosion] 100%",
                "[150] console: §e[GrandeurExplosion] Finish Loading!",
                "[200] console: §a[GrandeurExplosion] Plugin Enabled!"), server.output);
        assertTrue(new File(folder.getRoot(), "plugins/GrandeurExplosion/config.yml").isFile());
    }

    @Test
    public void thrownTntCountsDownAndExplodesWhereItLay() {
        Player alice = join("alice", PERMISSION);
        alice.setItemInHand(new ItemStack(Material.TNT, 3));
        click(alice, Action.RIGHT_CLICK_AIR);
        assertEquals(2, alice.getItemInHand().getAmount());
        assertEquals(Collections.singletonList("[0] drop TNT x1 at 0 65 0"), lines("drop"));

        server.getScheduler().tick(130);
        List<String> expected = new ArrayList<String>();
        // Worked case: step 10 is tick 130 - 100 = 30 and step 0 is tick 130, so eleven steps ten
        // ticks apart, each a bar line followed by a chat line.
        for (int step = 10; step >= 0; step--) {
            expected.add("[" + (130 - 10 * step) + "] bar to alice: §6TNT: §c" + step + " (1 s)");
            expected.add("[" + (130 - 10 * step) + "] to alice: §7[TNT] §e" + step);
        }
        assertEquals(expected, lines("to alice: "));
        // Lightning comes once, at tick 30, when the countdown shows 10.
        assertEquals(Collections.singletonList("[30] lightning effect at 0 65 0"), lines("lightning"));
        assertEquals(12, lines("sound CLICK to alice at 0 65 0").size());
        String removed = "[130] remove item TNT x1 at 0 65 0";
        String explosion = "[130] explosion at 0 65 0 power 2.0 fire true";
        assertEquals(Collections.singletonList(removed), lines("remove item"));
        assertEquals(Collections.singletonList(explosion), lines("explosion"));
        // Both happen at tick 130, and the dropped item must be removed before the blast.
        assertTrue(server.output.indexOf(removed) < server.output.indexOf(explosion));
    }

    @Test
    public void explodedBlocksComeBackAfterResetTimeAndSandATickLater() {
        // Both blocks lie sqrt(1 + 1), about 1.41, from the centre 0 65 0, which is within power
        // 2.0, so the explosion takes them after the plug-in's listener has seen them.
        world.getBlockAt(1, 64, 0).setType(Material.STONE);
        world.getBlockAt(0, 64, 1).setType(Material.SAND);
        world.createExplosion(new Location(world, 0, 65, 0), 2.0F, false);
        Block stone = world.getBlockAt(1, 64, 0);
        Block sand = world.getBlockAt(0, 64, 1);
        assertEquals(Material.AIR, stone.getType());
        assertEquals(Material.AIR, sand.getType());

        // After 100 ticks only stone is back; sand needs one more tick.
        server.getScheduler().tick(100);
        assertEquals(Material.STONE, stone.getType());
        assertEquals(Material.AIR, sand.getType());
        server.getScheduler().tick(1);
        assertEquals(Material.SAND, sand.getType());
    }

    @Test
    public void noPermissionOtherItemsAndLeftClicksThrowNothing() {
        Player bob = join("bob");
        bob.setItemInHand(new ItemStack(Material.TNT, 1));
        click(bob, Action.RIGHT_CLICK_BLOCK);
        // Without the permission, a right click on a block gives just the refusal message, and the
        // stack keeps its 1 TNT.
        assertEquals(Collections.singletonList("[0] to bob: §cYou are not allowed to throw TNT."), lines("bob"));
        assertEquals(1, bob.getItemInHand().getAmount());

        Player alice = join("alice", PERMISSION);
        alice.setItemInHand(new ItemStack(Material.TNT, 1));
        // Neither a left click holding TNT nor a right click holding stone may throw; 140 ticks is
        // past the 130 a throw takes to explode.
        click(alice, Action.LEFT_CLICK_AIR);
        alice.setItemInHand(new ItemStack(Material.STONE, 1));
        click(alice, Action.RIGHT_CLICK_AIR);
        server.getScheduler().tick(140);
        assertEquals(Collections.emptyList(), lines("alice"));
        assertEquals(Collections.emptyList(), lines("explosion"));
    }

    @Test
    public void stackOfOneLeavesTheHandEmptyAndSwitchedOffMessagesStayUnsent() throws Exception {
        // Nothing has read the config yet, so an edit made now is what the plug-in reads.
        File config = new File(folder.getRoot(), "plugins/GrandeurExplosion/config.yml");
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        // Relies on the default file holding the exact texts "Bar: true" and "Chat: true";
        // otherwise replace changes nothing and the check for no messages fails.
        text = text.replace("Bar: true", "Bar: false").replace("Chat: true", "Chat: false");
        Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));

        Player alice = join("alice", PERMISSION);
        alice.setItemInHand(new ItemStack(Material.TNT, 1));
        click(alice, Action.RIGHT_CLICK_BLOCK);
        // Whether the plug-in empties the hand with null or with an AIR stack, the stub inventory
        // reports AIR.
        assertEquals(Material.AIR, alice.getItemInHand().getType());

        server.getScheduler().tick(130);
        assertEquals(Collections.emptyList(), lines("to alice: "));
        // With both message kinds off, the TNT still explodes at tick 130.
        assertEquals(1, lines("[130] explosion at 0 65 0").size());
    }

    @Test
    public void placedTntTurnsToAirOnlyForPlayersWithThePermission() {
        Block byAlice = world.getBlockAt(1, 64, 0);
        Block byBob = world.getBlockAt(2, 64, 0);
        // The blocks are set to TNT first, as a placement would do; the event then lets the
        // plug-in undo alice's block only.
        byAlice.setType(Material.TNT);
        byBob.setType(Material.TNT);
        server.getPluginManager().callEvent(new BlockPlaceEvent(byAlice, join("alice", PERMISSION)));
        server.getPluginManager().callEvent(new BlockPlaceEvent(byBob, join("bob")));
        assertEquals(Material.AIR, byAlice.getType());
        assertEquals(Material.TNT, byBob.getType());
    }
}
