/*
 * Turns right-clicks with TNT into a timed, countdown-driven explosion and rebuilds the terrain
 * that explosions destroy. The interact handler takes one TNT from a permitted player's hand,
 * drops it as an item entity, and schedules eleven tasks ten ticks apart that show countdown text,
 * play sounds and particles, and finally remove the item and detonate at its position. The explode
 * handler clears each blown-up block and schedules its saved state to be written back after a
 * configured delay. The place handler clears TNT blocks placed by permitted players. All three
 * read the shared plugin config at the moment they run.
 */
package de.Belvavik.GrandeurE;

import me.confuser.barapi.BarAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin entry point and the event listener, so the same instance is passed to
 * the scheduler and to event registration.
 */
public class SystemS extends JavaPlugin implements Listener {

    /**
     * Loading for GrandeurExplosion
     */
    @Override
    public void onEnable() {
        // Each startup line is a separate one-shot task whose delay counts in server ticks from
        // the moment onEnable runs, not from the previous task. At the nominal 20 ticks per second
        // the first line appears after about one second and the last after about ten.
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
                Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[GrandeurExplosion] Loading..");
            }
        }, 20L);
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
                Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[GrandeurExplosion] 9%");
            }
        }, 30L);
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
                Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[GrandeurExplosion] 12%");
            }
        }, 40L);
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
                Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[GrandeurExplosion] 25%");
            }
        }, 50L);
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
                Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[GrandeurExplosion] 33%");
            }
        }, 60L);
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
                Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[GrandeurExplosion] 39%");
            }
        }, 70L);
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
                Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[GrandeurExplosion] 54%");
            }
        }, 80L);
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
                Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[GrandeurExplosion] 66%");
            }
        }, 90L);
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
                Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[GrandeurExplosion] 82%");
            }
        }, 100L);
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
                Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[GrandeurExplosion] 94%");
            }
        }, 110L);
        // The gaps widen to 20 ticks for the last entries, so 100% appears at tick 130, the finish
        // line at tick 150 and the enabled line at tick 200.
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
                Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[GrandeurExplosion] 100%");
            }
        }, 130L);
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
                Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[GrandeurExplosion] Finish Loading!");
            }
        }, 150L);
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            public void run() {
                Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[GrandeurExplosion] Plugin Enabled!");
            }
        }, 200L);
        // Writes the bundled config.yml only if none exists on disk, so every getConfig lookup
        // below sees either the defaults or the admin's edited file.
        saveDefaultConfig();
        // Registers this instance as a listener, which activates the three annotated handlers
        // below.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
    }

    /**
     * Event for GrandeurExplosion
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
    public void onTnT(PlayerInteractEvent event) {
        // Used directly as an extra tick offset for every countdown task, not multiplied by 20.
        // With a value of 40 the steps fire at ticks 50, 60 and so on up to 150, and the explosion
        // happens at tick 150.
        final int time = this.getConfig().getInt("Explosion.Time");
        // Declared final so the anonymous countdown tasks can capture the player and send messages
        // and sounds to them later.
        final Player player = event.getPlayer();
        Action action = event.getAction();
        // The held stack is read once here and used to test the material. The amount checks below
        // read the hand again.
        ItemStack item = player.getItemInHand();


        // Both right-click variants count, so TNT triggers whether the player aims at a block or
        // at air. Left-clicks and physical actions are ignored.
        if(action == Action.RIGHT_CLICK_BLOCK  || action == Action.RIGHT_CLICK_AIR) {
            if (item.getType() == Material.TNT) {
                // The permission node comes from the config key Permission, so changing that key
                // changes who may use the feature without touching code.
                if (player.hasPermission(this.getConfig().getString("Permission"))) {
                    // Consumes exactly one TNT: a single item empties the hand, and a larger stack
                    // shrinks by one, for example from 5 to 4.
                    if (player.getItemInHand().getAmount() == 1) {
                        player.setItemInHand(null);
                    } else {
                        player.getInventory().getItemInHand().setAmount(player.getInventory().getItemInHand().getAmount() - 1);
                    }

                    // Spawns a fresh one-item TNT stack one block above the player's feet.
                    // dropItemNaturally adds a small random offset, so the exact spot varies
                    // slightly.
                    final Item drop = player.getWorld().dropItemNaturally(player.getLocation().add(0, 1, 0), new ItemStack(Material.TNT, 1));
                    // The pickup delay is set far beyond the countdown length, so the item stays
                    // on the ground until the last task removes it.
                    drop.setPickupDelay(time + 10000000);
                    // Gives immediate feedback at tick 0, before the first scheduled step at time
                    // + 10.
                    if (getConfig().getBoolean("Explosion.Sound")) {
                        player.playSound(drop.getLocation(), Sound.CLICK, 9, 9);
                    }
                    if (getConfig().getBoolean("Explosion.Effect")) {
                        drop.getWorld().playEffect(drop.getLocation(), Effect.MOBSPAWNER_FLAMES, 6);
                    }
                    // First countdown step, index 10. Each step looks up the keys Bar.N and Chat.N
                    // with N falling from 10 to 0, and replaces & with the section sign so
                    // Minecraft color codes in the config are shown as colors.
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                        public void run() {
                            // Every step re-reads its toggles from the config when it runs, so a
                            // config change during a countdown affects the steps that have not yet
                            // fired.
                            if (getConfig().getBoolean("Messages.Bar")) {
                                BarAPI.setMessage(player, getConfig().getString("Bar." + 10).replace("&", "§"), 1);
                            }
                            if (getConfig().getBoolean("Explosion.Sound")) {
                                player.playSound(drop.getLocation(), Sound.CLICK, 9, 9);
                            }
                            if (getConfig().getBoolean("Explosion.Effect")) {
                                drop.getWorld().playEffect(drop.getLocation(), Effect.MOBSPAWNER_FLAMES, 6);
                            }
                            if (getConfig().getBoolean("Messages.Chat")) {
                                player.sendMessage(getConfig().getString("Chat." + 10).replace("&", "§"));
                            }
                            // Only this first step can strike lightning, and strikeLightningEffect
                            // shows the bolt without doing damage or starting fires.
                            if (getConfig().getBoolean("Explosion.Lighting")) {
                                drop.getLocation().getWorld().strikeLightningEffect(drop.getLocation());
                            }
                        }
                    }, time+10);

                    // The remaining steps repeat the same pattern every ten ticks with the next
                    // lower index. The sound and effect still follow the dropped item's current
                    // location, even if it has moved.
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                        public void run() {
                            if (getConfig().getBoolean("Messages.Bar")) {
                                BarAPI.setMessage(player, getConfig().getString("Bar." + 9).replace("&", "§"), 1);
                            }
                            if (getConfig().getBoolean("Explosion.Sound")) {
                                player.playSound(drop.getLocation(), Sound.CLICK, 9, 9);
                            }
                            if (getConfig().getBoolean("Messages.Chat")) {
                                player.sendMessage(getConfig().getString("Chat." + 9).replace("&", "§"));
                            }
                            if (getConfig().getBoolean("Explosion.Effect")) {
                                drop.getWorld().playEffect(drop.getLocation(), Effect.MOBSPAWNER_FLAMES, 6);
                            }
                        }
                    }, time + 20);

                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                        public void run() {
                            if (getConfig().getBoolean("Messages.Bar")) {
                                BarAPI.setMessage(player, getConfig().getString("Bar." + 8).replace("&", "§"), 1);
                            }
                            if (getConfig().getBoolean("Explosion.Sound")) {
                                player.playSound(drop.getLocation(), Sound.CLICK, 9, 9);
                            }
                            if (getConfig().getBoolean("Messages.Chat")) {
                                player.sendMessage(getConfig().getString("Chat." + 8).replace("&", "§"));
                            }
                            if (getConfig().getBoolean("Explosion.Effect")) {
                                drop.getWorld().playEffect(drop.getLocation(), Effect.MOBSPAWNER_FLAMES, 6);
                            }
                        }
                    }, time + 30);

                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                        public void run() {
                            if (getConfig().getBoolean("Messages.Bar")) {
                                BarAPI.setMessage(player, getConfig().getString("Bar." + 7).replace("&", "§"), 1);
                            }
                            if (getConfig().getBoolean("Explosion.Sound")) {
                                player.playSound(drop.getLocation(), Sound.CLICK, 9, 9);
                            }
                            if (getConfig().getBoolean("Messages.Chat")) {
                                player.sendMessage(getConfig().getString("Chat." + 7).replace("&", "§"));
                            }
                            if (getConfig().getBoolean("Explosion.Effect")) {
                                drop.getWorld().playEffect(drop.getLocation(), Effect.MOBSPAWNER_FLAMES, 6);
                            }
                        }
                    }, time + 40);

                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                        public void run() {
                            if (getConfig().getBoolean("Messages.Bar")) {
                                BarAPI.setMessage(player, getConfig().getString("Bar." + 6).replace("&", "§"), 1);
                            }
                            if (getConfig().getBoolean("Explosion.Sound")) {
                                player.playSound(drop.getLocation(), Sound.CLICK, 9, 9);
                            }
                            if (getConfig().getBoolean("Messages.Chat")) {
                                player.sendMessage(getConfig().getString("Chat." + 6).replace("&", "§"));
                            }
                            if (getConfig().getBoolean("Explosion.Effect")) {
                                drop.getWorld().playEffect(drop.getLocation(), Effect.MOBSPAWNER_FLAMES, 6);
                            }
                        }
                    }, time + 50);

                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                        public void run() {
                            if (getConfig().getBoolean("Messages.Bar")) {
                                BarAPI.setMessage(player, getConfig().getString("Bar." + 5).replace("&", "§"), 1);
                            }
                            if (getConfig().getBoolean("Messages.Chat")) {
                                player.sendMessage(getConfig().getString("Chat." + 5).replace("&", "§"));
                            }
                            if (getConfig().getBoolean("Explosion.Sound")) {
                                player.playSound(drop.getLocation(), Sound.CLICK, 9, 9);
                            }
                            if (getConfig().getBoolean("Explosion.Effect")) {
                                drop.getWorld().playEffect(drop.getLocation(), Effect.MOBSPAWNER_FLAMES, 6);
                            }
                        }
                    }, time + 60);

                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                        public void run() {
                            if (getConfig().getBoolean("Messages.Bar")) {
                                BarAPI.setMessage(player, getConfig().getString("Bar." + 4).replace("&", "§"), 1);
                            }
                            if (getConfig().getBoolean("Messages.Chat")) {
                                player.sendMessage(getConfig().getString("Chat." + 4).replace("&", "§"));
                            }
                            if (getConfig().getBoolean("Explosion.Sound")) {
                                player.playSound(drop.getLocation(), Sound.CLICK, 9, 9);
                            }
                            if (getConfig().getBoolean("Explosion.Effect")) {
                                drop.getWorld().playEffect(drop.getLocation(), Effect.MOBSPAWNER_FLAMES, 6);
                            }
                        }
                    }, time + 70);

                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                        public void run() {
                            if (getConfig().getBoolean("Messages.Bar")) {
                                BarAPI.setMessage(player, getConfig().getString("Bar." + 3).replace("&", "§"), 1);
                            }
                            if (getConfig().getBoolean("Messages.Chat")) {
                                player.sendMessage(getConfig().getString("Chat." + 3).replace("&", "§"));
                            }
                            if (getConfig().getBoolean("Explosion.Sound")) {
                                player.playSound(drop.getLocation(), Sound.CLICK, 9, 9);
                            }
                            if (getConfig().getBoolean("Explosion.Effect")) {
                                drop.getWorld().playEffect(drop.getLocation(), Effect.MOBSPAWNER_FLAMES, 6);
                            }
                        }
                    }, time + 80);

                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                        public void run() {
                            if (getConfig().getBoolean("Messages.Bar")) {
                                BarAPI.setMessage(player, getConfig().getString("Bar." + 2).replace("&", "§"), 1);
                            }
                            if (getConfig().getBoolean("Messages.Chat")) {
                                player.sendMessage(getConfig().getString("Chat." + 2).replace("&", "§"));
                            }
                            if (getConfig().getBoolean("Explosion.Sound")) {
                                player.playSound(drop.getLocation(), Sound.CLICK, 9, 9);
                            }
                            if (getConfig().getBoolean("Explosion.Effect")) {
                                drop.getWorld().playEffect(drop.getLocation(), Effect.MOBSPAWNER_FLAMES, 6);
                            }
                        }
                    }, time + 90);

                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                        public void run() {
                            if (getConfig().getBoolean("Messages.Bar")) {
                                BarAPI.setMessage(player, getConfig().getString("Bar." + 1).replace("&", "§"), 1);
                            }
                            if (getConfig().getBoolean("Explosion.Sound")) {
                                player.playSound(drop.getLocation(), Sound.CLICK, 9, 9);
                            }
                            if (getConfig().getBoolean("Messages.Chat")) {
                                player.sendMessage(getConfig().getString("Chat." + 1).replace("&", "§"));
                            }
                            if (getConfig().getBoolean("Explosion.Effect")) {
                                drop.getWorld().playEffect(drop.getLocation(), Effect.MOBSPAWNER_FLAMES, 6);
                            }
                        }
                    }, time + 100);

                    // Final step at time + 110 ticks, which is 5.5 seconds after the click when
                    // Explosion.Time is 0.
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                        public void run() {
                            if (getConfig().getBoolean("Messages.Bar")) {
                                BarAPI.setMessage(player, getConfig().getString("Bar." + 0).replace("&", "§"), 1);
                            }
                            if (getConfig().getBoolean("Messages.Chat")) {
                                player.sendMessage(getConfig().getString("Chat." + 0).replace("&", "§"));
                            }
                            if (getConfig().getBoolean("Explosion.Sound")) {
                                player.playSound(drop.getLocation(), Sound.CLICK, 9, 9);
                            }
                            // The item is removed before the explosion, so it cannot be picked up
                            // or left behind afterwards. Its location is still read below to place
                            // the effect and the blast.
                            drop.remove();
                            if (getConfig().getBoolean("Explosion.Effect")) {
                                drop.getWorld().playEffect(drop.getLocation(), Effect.MOBSPAWNER_FLAMES, 6);
                            }
                            // Power 2.0 with fire enabled, centered where the item last lay. This
                            // blast always happens, whatever the sound, effect and message toggles
                            // are set to.
                            drop.getLocation().getWorld().createExplosion(drop.getLocation(), 2.0F, true);
                        }
                    }, time + 110);
                } else {
                    // Players without the permission get this message and keep their TNT. Nothing
                    // is dropped or scheduled for them.
                    player.sendMessage(getConfig().getString("Messages.NoPermission").replace("&", "§"));
                }
            }
        }
    }

    /**
     * Event for GrandeurExplosion
     * clears the exploded blocks and restores them after Reset.Time seconds
     */
    @EventHandler
    public void onEntityExplode(final EntityExplodeEvent event) {
        // Runs for every entity explosion the server reports, not just the ones started by this
        // plugin, so all such craters are rebuilt.
        for (Block b : event.blockList()) {
            // The snapshot must be taken before the block is cleared. It keeps the original type
            // and data, and it is what gets written back later.
            final BlockState state = b.getState();
            // Clears the block right away, so the crater exists only until the scheduled restore
            // runs.
            b.setType(Material.AIR);
            // Reset.Time is read in seconds and converted to ticks. A value of 5 gives 100 ticks.
            int delay = getConfig().getInt("Reset.Time") * 20;
            // Sand and gravel get one extra tick, so with Reset.Time 5 they come back at tick 101
            // while the other blocks from the same explosion come back at tick 100, after whatever
            // they rested on.
            if (state.getType() == Material.SAND || state.getType() == Material.GRAVEL) {
                delay++;
            }
            // There is one task per block, so a large explosion schedules as many tasks as it
            // destroyed blocks.
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                public void run() {
                    // force=true writes the saved state even though the block is now a different
                    // type (air), and applyPhysics=false sets it without triggering neighbor
                    // physics updates.
                    state.update(true, false);
                }
            }, delay);
        }
    }

    @EventHandler
    public void BlockPlace(BlockPlaceEvent event) {
        // Only TNT placement is checked. Other blocks are placed normally.
        if (event.getBlock().getType() == Material.TNT) {
            // Uses the same configured permission as the right-click handler, so the players who
            // trigger the countdown are the same ones whose TNT placement is cleared here.
            if (event.getPlayer().hasPermission(this.getConfig().getString("Permission"))) {
                // The block is replaced with air rather than the event being cancelled, so no TNT
                // block stays in the world.
                event.getBlockPlaced().setType(Material.AIR);
            }
        }
    }
}
