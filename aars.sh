# Maven puts no AAR on a class path.
set -e
mvn -q dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=target/classes
cd target/classes
for a in *.aar; do unzip -p $a classes.jar | jar x; done
