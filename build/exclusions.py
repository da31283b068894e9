#!/usr/bin/env python3
"""Recomputes the exclusion list of pom.xml: the files of src/main/java that don't compile yet.

Run from the project's root with JAVA_HOME set: python3 build/exclusions.py [--keep FILE]
Starts from an empty list (every file in), compiles with Maven, moves each file that kotlinc or
javac reports an error in onto the list, and repeats until the build compiles (each round's log in target/exclusions/). FILE lists files
(relative to src/main/java) that stay on the list whatever happens (those the README leaves out).
"""
import os, re, shutil, subprocess, sys

POM = "pom.xml"
BEGIN, END = "<!-- BEGIN EXCLUSIONS -->", "                    <!-- END EXCLUSIONS -->"
ROOT = "target/build-src/"


def write(excluded):
    pom = open(POM).read()
    a, b = pom.index(BEGIN) + len(BEGIN), pom.index(END)
    lines = "".join(f'\n                    <exclude name="{f.replace("$", "$$")}"/>'
                    for f in sorted(excluded))
    open(POM, "w").write(pom[:a] + lines + "\n" + pom[b:])


def errors(log):
    found = set()
    for line in log.splitlines():
        if "ERROR" in line or line.startswith("e:"):
            found.update(re.findall(re.escape(ROOT) + r"(\S+?\.(?:kt|java))", line))
    return found


def main():
    keep = set()
    if "--keep" in sys.argv:
        keep = {l.strip() for l in open(sys.argv[sys.argv.index("--keep") + 1]) if l.strip()}
    excluded = set(keep)
    os.makedirs("target/exclusions", exist_ok=True)
    rounds = 0
    while True:
        write(excluded)
        # classes of an earlier round must not stand in for files now excluded
        shutil.rmtree("target/classes/com/valrevan", ignore_errors=True)
        run = subprocess.run(["mvn", "-B", "-q", "compile"], capture_output=True, text=True)
        log = run.stdout + run.stderr
        rounds += 1
        with open(f"target/exclusions/round-{rounds}.log", "w") as out:
            out.write(log)
        if run.returncode == 0:
            break
        bad = errors(log) - excluded
        if not bad:
            sys.stdout.write(log[-5000:])
            sys.exit("exclusions.py: the build fails outside src/main/java (above)")
        excluded |= bad
        print(f"{len(bad)} more files excluded, {len(excluded)} in all", flush=True)
    print(f"compiles with {len(excluded)} files excluded")


main()
