#!/usr/bin/env bash
# Starts the Redis servers that JAFResource.properties and the tests point at, on 127.0.0.1 only,
# each only when it is not already answering: a single server, a second shard, a Sentinel watching
# the single server, and a three-node Redis Cluster. Data and logs go under target/redis.
set -e
cd "$(dirname "$0")"
SINGLE=6390; SHARD=6391; SENTINEL=26390; MASTER=jafmaster; CLUSTER="7100 7101 7102"
dir=$PWD/target/redis

up() { redis-cli -p "$1" ping >/dev/null 2>&1; }
wait_up() {
	for i in $(seq 50); do up "$1" && return; sleep 0.1; done
	echo "redis on port $1 did not start, see $dir/$1" >&2; exit 1
}
server() {
	local p=$1; shift
	up "$p" && return
	mkdir -p "$dir/$p"
	redis-server "$@" --bind 127.0.0.1 --port "$p" --dir "$dir/$p" --daemonize yes --logfile "$dir/$p/redis.log" --save ""
	wait_up "$p"
}

server $SINGLE
server $SHARD
if ! up $SENTINEL; then
	mkdir -p "$dir/$SENTINEL"
	printf 'sentinel monitor %s 127.0.0.1 %s 1\n' $MASTER $SINGLE > "$dir/$SENTINEL/sentinel.conf"
	server $SENTINEL "$dir/$SENTINEL/sentinel.conf" --sentinel
fi
for p in $CLUSTER; do server $p --cluster-enabled yes --cluster-config-file nodes.conf; done
first=${CLUSTER%% *}
if ! redis-cli -p $first cluster info | grep -q cluster_state:ok; then
	if redis-cli -p $first cluster info | grep -q cluster_known_nodes:1; then
		redis-cli --cluster create $(printf '127.0.0.1:%s ' $CLUSTER) --cluster-replicas 0 --cluster-yes >/dev/null
	fi
	for i in $(seq 100); do redis-cli -p $first cluster info | grep -q cluster_state:ok && break; sleep 0.2; done
fi
echo "redis: single $SINGLE, shard $SHARD, sentinel $SENTINEL ($MASTER), cluster $CLUSTER"
