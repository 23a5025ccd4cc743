// Stand-in for the Bukkit server: objectives, scores and teams shown to a player.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Scoreboard {

    private final Map<String, Objective> objectives = new ConcurrentHashMap<>();
    private final Map<String, Team> teams = new ConcurrentHashMap<>();

    /**
     * Ignores criteria and skips Bukkit's limit of 16 characters for names.
     */
    public Objective registerNewObjective(String name, String criteria) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        Objective objective = new Objective(name);
        objectives.put(name, objective);
        return objective;
    }

    public Team getTeam(String name) {
        return teams.get(name);
    }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        }
        Team team = new Team();
        teams.put(name, team);
        return team;
    }

    public void resetScores(String entry) {
        for (Objective objective : objectives.values()) {
            objective.scores.remove(entry);
        }
    }

    // The sidebar as a player sees it: the title, then each entry with its score, from the highest score down.
    public List<String> drawSidebar() {
        List<String> lines = new ArrayList<>();
        // Each SIDEBAR objective is drawn; Bukkit shows one per slot.
        for (Objective objective : objectives.values()) {
            if (objective.getDisplaySlot() != DisplaySlot.SIDEBAR) {
                continue;
            }
            lines.add(objective.getDisplayName());
            List<Map.Entry<String, Integer>> scores = new ArrayList<>(objective.scores.entrySet());
            scores.sort((a, b) -> b.getValue() - a.getValue());
            for (Map.Entry<String, Integer> score : scores) {
                String line = score.getKey();
                // Several teams may wrap an entry; Bukkit allows one team per entry.
                for (Team team : teams.values()) {
                    if (team.entries.contains(line)) {
                        line = team.getPrefix() + line + team.getSuffix();
                    }
                }
                lines.add(line + " " + score.getValue());
            }
        }
        return lines;
    }
}
