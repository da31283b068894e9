/*
 * Pairs a machineTypeId with a list of nested Function entries, each an int id and a name.
 * Function equality and hashing use id alone, so lists, sets and maps match entries by id and
 * ignore name.
 */
package com.valrevan.immediateposition.data.entity.me;

import java.util.List;

public class FunctionData {
    /**
     * Integer rather than int, so an unset value reads null; unboxing it into an int while null
     * throws NullPointerException.
     */
    private Integer machineTypeId;
    private List<Function> functionList;

    public Integer getMachineTypeId() {
        return machineTypeId;
    }

    public void setMachineTypeId(Integer machineTypeId) {
        this.machineTypeId = machineTypeId;
    }

    public List<Function> getFunctionList() {
        return functionList;
    }

    public void setFunctionList(List<Function> functionList) {
        this.functionList = functionList;
    }

    public static class Function {
        private int id;
        private String name;

        public Function() {
        }

        public Function(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /** Functions are the same when their ids are, so a list can be asked whether it holds one. */
        @Override
        public boolean equals(Object o) {
            // instanceof is false for null, so equals(null) returns false; a Function with id 4
            // named "a" equals one with id 4 named "b".
            return o instanceof Function && ((Function) o).id == id;
        }

        @Override
        public int hashCode() {
            // Returning id keeps hashCode in step with equals: two Functions with id 7 both hash
            // to 7 whatever their names.
            return id;
        }
    }
}
