/*
 * Handles combat and death for KitPVP players registered with Manager. The damage handlers cancel
 * damage for players without a kit, and for causes the worn kit is immune to. Outside dedicated
 * mode, they act only on players flagged inGame. On death, the handler updates the victim's and
 * the killer's KPlayer stats and clears the victim's kit, so damage stays blocked until the
 * respawn handler equips a forced kit or opens kit selection one tick later.
 */
package com.belvono.megahub.listeners;

import com.belvono.megahub.KitPVP;
import com.belvono.megahub.instances.KPlayer;
import com.belvono.megahub.instances.Manager;
import com.belvono.megahub.instances.kit.Kit;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PlayerKill implements Listener {

    @EventHandler
    public void onPlayerDamageEvent(EntityDamageEvent e) {
        // Non-player entities are left untouched.
        if (!(e.getEntity() instanceof Player))
            return;
        // Dedicated mode treats every player as in game, so only the inGame check differs between
        // the two branches.
        if (!Manager.getInstance().settings.dedicatedMode) {
            if (!Manager.getInstance().getPlayer(e.getEntity().getUniqueId()).inGame)
                return;
            // A null kit blocks every damage cause; with a kit, only causes in immuneTo are
            // cancelled, e.g. a kit whose immuneTo holds FALL ignores fall damage.
            if (Manager.getInstance().getPlayer(e.getEntity().getUniqueId()).currentKit == null) e.setCancelled(true);
            else if (Manager.getInstance().getPlayer(e.getEntity().getUniqueId()).currentKit.immuneTo.contains(e.getCause()))
                e.setCancelled(true);
        } else {
            if (Manager.getInstance().getPlayer(e.getEntity().getUniqueId()).currentKit == null) e.setCancelled(true);
            else if (Manager.getInstance().getPlayer(e.getEntity().getUniqueId()).currentKit.immuneTo.contains(e.getCause()))
                e.setCancelled(true);
        }
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        if (!Manager.getInstance().settings.dedicatedMode) {
            if (!Manager.getInstance().getPlayer(e.getPlayer().getUniqueId()).inGame)
                return;
        }

        // The one-tick delay runs the kit and teleport logic after the respawn event has finished.
        Bukkit.getScheduler().scheduleSyncDelayedTask(KitPVP.plugin, new Runnable() {
            @Override
            public void run() {
                // If autoSelectKit is on but no kit's name matches kitToForce, the loop below
                // finds nothing and no kit is worn.
                if (Manager.getInstance().settings.autoSelectKit || KitPVP.kitExists(Manager.getInstance().settings.kitToForce)) {
                    for (KPlayer player : Manager.getInstance().playerList) {
                        if (player.uuid.equals(e.getPlayer().getUniqueId())) {
                            for (Kit k : KitPVP.availableKits) {
                                // The comparison uses the name after replaceColourInString and is
                                // a case-sensitive equals, so kitToForce must match that processed
                                // form exactly.
                                if (KitPVP.replaceColourInString(k.name).equals(Manager.getInstance().settings.kitToForce)) {
                                    k.wearKit(player.uuid);
                                    if (Manager.getInstance().settings.dedicatedMode) {
                                        // A random index from 0 to size minus one picks the spawn;
                                        // an empty arenaSpawns list makes nextInt throw
                                        // IllegalArgumentException.
                                        if (Manager.getInstance().settings.randomSpawnSelection) {
                                            Random r = new Random();
                                            e.getPlayer().teleport(Manager.getInstance().settings.arenaSpawns.get(r.nextInt(Manager.getInstance().settings.arenaSpawns.size())).location);
                                        } else
                                            Bukkit.getScheduler().scheduleSyncDelayedTask(KitPVP.plugin, new Runnable() {
                                                @Override
                                                public void run() {
                                                    // This runs five ticks after the kit is worn, so the
                                                    // player is looked up again in playerList before the
                                                    // arena selector opens.
                                                    for (KPlayer player : Manager.getInstance().playerList) {
                                                        if (player.uuid.equals(e.getPlayer().getUniqueId())) {
                                                            player.arenaSelector.openView();
                                                        }
                                                    }
                                                }
                                            }, 5);
                                    }
                                    // Setting currentKit is what lets the damage handlers stop
                                    // cancelling damage for this player.
                                    player.currentKit = k;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Without a forced kit, the player picks one through kitSelector and is sent
                    // to the global lobby in dedicated mode, or to their arena's lobbyLocation
                    // otherwise.
                    for (KPlayer player : Manager.getInstance().playerList) {
                        if (player.uuid.equals(e.getPlayer().getUniqueId())) {
                            player.kitSelector.selectKit();
                            if (Manager.getInstance().settings.dedicatedMode)
                                e.getPlayer().teleport(Manager.getInstance().settings.lobby);
                            else
                                e.getPlayer().teleport(Manager.getInstance().getPlayerArena(player.uuid).lobbyLocation);
                        }
                    }
                }
                // The scoreboard is refreshed on both the forced-kit and the selection path.
                for (KPlayer player : Manager.getInstance().playerList) {
                    if (player.uuid.equals(e.getPlayer().getUniqueId())) {
                        player.updateScoreboard();
                    }
                }
            }
        }, 1);
    }

    /**
     * HIGHEST priority runs this handler after lower-priority listeners, so its cancellation is
     * applied after most other handlers have run.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDamageByPlayerEvent(EntityDamageByEntityEvent e) {
        // Only hits where both attacker and victim are players are handled.
        if (!(e.getEntity() instanceof Player && e.getDamager() instanceof Player))
            return;
        if (!Manager.getInstance().settings.dedicatedMode) {
            // The handler returns only when neither side is inGame; if either one is, the kit
            // check below runs.
            if (!Manager.getInstance().getPlayer(e.getEntity().getUniqueId()).inGame && !Manager.getInstance().getPlayer(e.getDamager().getUniqueId()).inGame)
                return;

            // Either side lacking a kit cancels the hit, so a kitless player can neither deal nor
            // take player damage.
            if (Manager.getInstance().getPlayer(e.getEntity().getUniqueId()).currentKit == null || Manager.getInstance().getPlayer(e.getDamager().getUniqueId()).currentKit == null)
                e.setCancelled(true);


        } else {
            if (Manager.getInstance().getPlayer(e.getEntity().getUniqueId()).currentKit == null || Manager.getInstance().getPlayer(e.getDamager().getUniqueId()).currentKit == null)
                e.setCancelled(true);
        }

    }

    @EventHandler
    public void onPlayerKill(PlayerDeathEvent e) {
        if (!Manager.getInstance().settings.dedicatedMode) {
            if (!Manager.getInstance().getPlayer(e.getEntity().getUniqueId()).inGame)
                return;
        }

        // A null death message suppresses the broadcast.
        e.setDeathMessage(null);

        if (!Manager.getInstance().settings.playersDeathDropItems)
            e.getDrops().clear();

        // The victim's current streak resets, and the cleared kit blocks damage until the respawn
        // handler assigns a new one.
        for (KPlayer player : Manager.getInstance().playerList) {
            if (player.uuid.equals(e.getEntity().getUniqueId())) {
                player.deaths++;
                player.points += Manager.getInstance().settings.pointsPerDeath;
                player.currentStreak = 0;
                player.currentKit = null;
                break;
            }
        }

        // getKiller is null for deaths not caused by a player, so only the victim's stats change.
        if (e.getEntity().getKiller() != null) {
            for (KPlayer player : Manager.getInstance().playerList) {
                if (player.uuid.equals(e.getEntity().getKiller().getUniqueId())) {
                    player.kills++;
                    player.points += Manager.getInstance().settings.pointsPerKill;
                    player.currentStreak++;
                    // For example, a killer with currentStreak 4 and beststreak 4 reaches a
                    // currentStreak of 5, which also raises beststreak to 5.
                    if (player.currentStreak > player.beststreak) player.beststreak = player.currentStreak;
                    player.updateScoreboard();
                }
            }
        }
    }
}
