/*
 * Reads CPU facts from the Linux sysfs and procfs files. It counts the cpuN directories, takes the
 * model text from /proc/cpuinfo and reads the maximum frequency of cpu0. Each method is
 * independent, swallows its errors and returns a fallback: 1 for the count, null for the model and
 * 0 for the frequency.
 */
package cn.evrorio.allintest.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

public class CpuInfo {

    public static int getCpuCount() {
        // Stays 1 if the listing throws, for example when listFiles returns null.
        int cpuCount = 1;
        try {
            cpuCount = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathName) {
                    // Only names with one digit match, cpu0 through cpu9, so entries such as
                    // cpufreq or cpuidle are not counted.
                    return Pattern.matches("cpu[0-9]", pathName.getName());
                }
            }).length;
        }catch (Exception e){

        }
        return cpuCount;
    }

    // First "hardware" or "model name" line of /proc/cpuinfo, the words after its colon
    public static String getCpuModel() {
        String model = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            // Once model is set, the loop stops at the first matching line. If no line starts with
            // either prefix, or the file cannot be opened, null is returned.
            while (model == null && (line = br.readLine()) != null) {
                String lower = line.toLowerCase();
                if (lower.startsWith("hardware")
                        || lower.startsWith("model name")) {
                    model = "";
                    // "Hardware : Qualcomm MSM8974" gives "Qualcomm MSM8974 ", with a trailing space,
                    // and "model name : AMD EPYC" gives "AMD EPYC ".
                    String[] splits = line.substring(line.indexOf(':') + 1).trim().split("\\s+");
                    for (int i = 0; i < splits.length;i++) {
                        model += splits[i] + " ";
                    }
                }
            }
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return model;
    }

    // Maximum frequency of cpu0, or 0 if it cannot be read
	public static int getMaxCpuFreq() {
        int result = 0;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            br = new BufferedReader(fr, 8192);
            String text = br.readLine();
            // cpufreq writes this value in kHz. A missing file, an empty file (readLine gives
            // null) or non-numeric text all throw and produce 0.
            result = Integer.parseInt(text);
            fr.close();
        } catch (Exception e) {
            result = 0;
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException el) {
                    el.printStackTrace();
                }
            }

        }
        return result;
    }
}
